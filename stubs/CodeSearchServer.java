// Stand-in for the remote code search server (an OpenGrok 1.x web application with its /json
// search servlet) that the remote code search, remote file tree and remote source views talk to.
// It searches a local source folder for real on every request; each direct sub-folder of the root
// is one project.
//
//   java stubs/CodeSearchServer.java ROOT_FOLDER [PORT]      (PORT 0 or absent: a free port)
//
// It prints "CodeSearchServer http://127.0.0.1:PORT/source" once it listens, and answers:
//   /source/json?freetext=|def=|symbol=&path=&type=&hist=&maxresults=&project=   search, JSON:
//        {"duration":ms,"resultcount":n,"results":[{"path","filename","directory","lineno","line"}]}
//        ("line" = Base64 of the HTML line with the hit in <b>; a path-only search lists files,
//        lineno "" and line "...").  freetext: all words (or a "quoted phrase") in one line;
//        def: lines declaring the name (class, method, field, #define); symbol: other lines using
//        the name as a whole word; path: part of the file path; type: java, c, cxx, xml, ...
//   /source/xref/PATH/   the folder as rows <tr><td><p class="r"/></td><td><a href="x/">x</a>/</td></tr>
//                        (class r = folder, p = file)
//   /source/raw/PATH     the file; missing: the server's "File not found" page
//   /source/             a page with <select id="project"> listing the projects
//   /source/servers.ini  a remote server list (remote_api, remote_source, ...) naming this server
// Set the program's remote server entry to these addresses (remote_api=http://127.0.0.1:PORT/source/json?).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The handle method takes the path after /source and picks a reply from it. For a search, query
 * parses the parameters into a map, collect walks each chosen project, each file is filtered by
 * path and type, match picks and highlights the lines, and hit turns each one into a JSON object.
 * The file method resolves URL paths against the canonical root for both raw and xref. The
 * constructor already starts the server, so main just prints the address.
 */
public class CodeSearchServer {
    final File root;
    final HttpServer server;

    public static void main(String[] args) throws IOException {
        CodeSearchServer s = new CodeSearchServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("CodeSearchServer http://127.0.0.1:" + s.getPort() + "/source");
    }

    public CodeSearchServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        server.createContext("/source", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/source".length());
            Map<String, List<String>> q = query(ex.getRequestURI().getRawQuery());
            if (path.equals("/json")) {
                send(ex, 200, "application/json", search(q));
            } else if (path.startsWith("/xref")) {
                listFolder(ex, path.substring("/xref".length()));
            } else if (path.startsWith("/raw/")) {
                File f = file(path.substring("/raw".length()));
                if (f != null && f.isFile()) {
                    send(ex, 200, "text/plain; charset=utf-8", Files.readAllBytes(f.toPath()));
                } else {
                    send(ex, 404, "text/html", ("<html><head><title>File not found</title></head><body>"
                            + "<form action=\"/source/search\" id=\"sbox\"><input name=\"q\"/></form>"
                            + "<p>File not found: " + esc(path) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/servers.ini")) {
                String base = "http://127.0.0.1:" + getPort() + "/source";
                send(ex, 200, "text/plain", ("[local]\nremote_api=" + base + "/json?\nremote_source=" + base + "/raw"
                        + "\nremote_file_tree=" + base + "/xref\nremote_web_url=" + base + "/search?\nremote_with_projectname=false\n")
                        .getBytes(StandardCharsets.UTF_8));
            } else {
                StringBuilder sb = new StringBuilder("<html><body><form action=\"/source/search\">");
                sb.append("<select id=\"project\" name=\"project\" multiple>");
                for (File p : projects()) {
                    sb.append("<option>").append(esc(p.getName())).append("</option>");
                }
                sb.append("</select></form></body></html>");
                send(ex, 200, "text/html", sb.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    File[] projects() {
        File[] dirs = root.listFiles(File::isDirectory);
        if (dirs == null) {
            return new File[0];
        }
        Arrays.sort(dirs);
        return dirs;
    }

    /**
     * The file below the root named by the URL path, or null if it leads outside the root.
     */
    File file(String urlPath) throws IOException {
        File f = new File(root, urlPath).getCanonicalFile();
        return f.getPath().startsWith(root.getPath()) ? f : null;
    }

    void listFolder(HttpExchange ex, String urlPath) throws IOException {
        File dir = file(urlPath);
        if (dir == null || !dir.isDirectory()) {
            send(ex, 404, "text/html", "<html><head><title>File not found</title></head></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder sb = new StringBuilder("<html><body><table id=\"dirlist\">\n");
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName() + (f.isDirectory() ? "/" : "");
            sb.append("<tr><td><p class=\"").append(f.isDirectory() ? "r" : "p").append("\"/></td><td><a href=\"")
                    .append(name).append("\">").append(esc(f.getName())).append("</a>").append(f.isDirectory() ? "/" : "")
                    .append("</td></tr>\n");
        }
        send(ex, 200, "text/html", sb.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Definitions are told apart from other uses by these per-line regular expressions, whereas
     * OpenGrok takes them from the symbols its ctags-based indexer records. A declaration split
     * over several lines can therefore be classed differently here.
     */
    static final Pattern DEF_TEMPLATES = Pattern.compile(
            "\\b(class|interface|enum|record|struct|@interface)\\s+%s\\b"
            + "|\\b[\\w<>\\[\\],.?]+\\s+%s\\s*\\([^;]*\\)\\s*(\\{|throws\\b|$)"
            + "|\\b[\\w<>\\[\\],.?]+\\s+%s\\s*(=|;)"
            + "|#define\\s+%s\\b");

    byte[] search(Map<String, List<String>> q) throws IOException {
        long start = System.currentTimeMillis();
        String freetext = first(q, "freetext");
        String def = first(q, "def");
        String symbol = first(q, "symbol");
        String pathFilter = unquote(first(q, "path"));
        String type = first(q, "type");
        int max = first(q, "maxresults").isEmpty() ? 1000 : Integer.parseInt(first(q, "maxresults"));
        List<String> wantProjects = q.getOrDefault("project", List.of());

        Pattern linePattern = null;
        Pattern defPattern = null;
        List<String> words = new ArrayList<>();
        if (!freetext.isEmpty()) {
            String t = freetext.trim();
            if (t.startsWith("\"") && t.endsWith("\"") && t.length() > 1) {
                linePattern = Pattern.compile(Pattern.quote(t.substring(1, t.length() - 1)), Pattern.CASE_INSENSITIVE);
            } else {
                // The words are plain case-insensitive substrings here, while OpenGrok parses
                // freetext as a Lucene query, in which operators, wildcards and field prefixes
                // have meaning.
                for (String w : t.split("\\s+")) {
                    if (!w.isEmpty()) {
                        words.add(w.toLowerCase(Locale.ROOT));
                    }
                }
            }
        } else if (!def.isEmpty() || !symbol.isEmpty()) {
            String name = Pattern.quote(def.isEmpty() ? symbol : def);
            defPattern = Pattern.compile(DEF_TEMPLATES.pattern().replace("%s", name));
            linePattern = Pattern.compile("(?<![\\w$])" + name + "(?![\\w$])");
        }

        List<String> results = new ArrayList<>();
        for (File project : projects()) {
            if (!wantProjects.isEmpty() && !wantProjects.contains(project.getName())) {
                continue;
            }
            List<File> files = new ArrayList<>();
            collect(project, files);
            for (File f : files) {
                String rel = "/" + root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
                if (!pathFilter.isEmpty() && !rel.toLowerCase(Locale.ROOT).contains(pathFilter.toLowerCase(Locale.ROOT))) {
                    continue;
                }
                if (!type.isEmpty() && !typeOf(f.getName()).equals(type)) {
                    continue;
                }
                if (words.isEmpty() && linePattern == null) {
                    // a search by path (or type) only: one hit per file
                    if (!pathFilter.isEmpty() || !type.isEmpty()) {
                        results.add(hit(rel, f, "", "..."));
                    }
                } else {
                    String[] lines = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).split("\n", -1);
                    for (int i = 0; i < lines.length && results.size() < max; i++) {
                        String html = match(lines[i], words, linePattern, defPattern, !def.isEmpty());
                        if (html != null) {
                            results.add(hit(rel, f, String.valueOf(i + 1), html));
                        }
                    }
                }
                if (results.size() >= max) {
                    break;
                }
            }
        }
        StringBuilder sb = new StringBuilder("{\"duration\":").append(System.currentTimeMillis() - start)
                .append(",\"resultcount\":").append(results.size()).append(",\"results\":[")
                .append(String.join(",", results)).append("],\"freetext\":\"").append(json(freetext)).append("\"}");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The line as HTML with its hits in bold, or null when it does not match.
     */
    static String match(String line, List<String> words, Pattern linePattern, Pattern defPattern, boolean wantDef) {
        if (!words.isEmpty()) {
            String lower = line.toLowerCase(Locale.ROOT);
            for (String w : words) {
                if (!lower.contains(w)) {
                    return null;
                }
            }
            String html = esc(line);
            for (String w : words) {
                html = html.replaceAll("(?i)(" + Pattern.quote(esc(w)) + ")", "<b>$1</b>");
            }
            return html;
        }
        Matcher m = linePattern.matcher(line);
        if (!m.find()) {
            return null;
        }
        if (defPattern != null) {
            String code = line.trim();
            boolean comment = code.startsWith("//") || code.startsWith("*") || code.startsWith("/*");
            boolean isDef = !comment && defPattern.matcher(line).find();
            if (isDef != wantDef) {
                return null;
            }
        }
        return esc(line.substring(0, m.start())) + "<b>" + esc(m.group()) + "</b>" + esc(line.substring(m.end()));
    }

    static String hit(String rel, File f, String lineno, String html) {
        String dir = rel.substring(0, rel.lastIndexOf('/'));
        return "{\"path\":\"" + json(rel) + "\",\"filename\":\"" + json(f.getName()) + "\",\"directory\":\"" + json(dir)
                + "\",\"lineno\":\"" + lineno + "\",\"line\":\""
                + Base64.getEncoder().encodeToString(html.getBytes(StandardCharsets.UTF_8)) + "\"}";
    }

    static void collect(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                collect(f, out);
            } else {
                out.add(f);
            }
        }
    }

    static String typeOf(String name) {
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        switch (ext) {
            case "java": return "java";
            case "c": case "h": return "c";
            case "cc": case "cpp": case "cxx": case "hpp": return "cxx";
            case "xml": return "xml";
            case "kt": return "kotlin";
            case "sh": return "sh";
            case "py": return "python";
            default: return ext;
        }
    }

    static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (raw == null) {
            return map;
        }
        for (String part : raw.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
            map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
        return map;
    }

    static String first(Map<String, List<String>> q, String key) {
        List<String> v = q.get(key);
        return v == null || v.isEmpty() ? "" : v.get(0);
    }

    static String unquote(String s) {
        s = s.trim();
        if (s.startsWith("\"")) {
            s = s.substring(1);
        }
        if (s.endsWith("\"")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String json(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
