/*
 * Expands server-side script tags written as <? ... ?> by calling methods and reading fields of a
 * script handler through reflection. parseScript returns the expanded text, while
 * parseScriptRealTime streams literal runs and tag results straight into an HTTP response.
 * parseSciptTag routes each tag body to a call, an array read or a field read, and the reflection
 * helpers search from the handler's class up through its superclasses. formData2Dic and the
 * parameter getters decode query strings and form bodies into maps.
 */
package com.lanbevan.gui.HttpServer;

import com.lanbevan.gui.utils.FileUtil;
import com.lanbevan.gui.utils.ReflectionUtils;
import com.lanbevan.gui.utils.TextUtils;
import com.lanbevan.script.HttpScriptHandler;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class HttpScriptEngine {

  Pattern regexFunc;
  Pattern regexArray;
  Pattern regexScriptTag;

  /**
   * Create a new instance.
   */
  public HttpScriptEngine() {

    // Function form: a name made of word characters or $, then everything up to the last closing
    // parenthesis, so f(g(1)) yields name f and argument g(1).
    regexFunc = Pattern.compile("([\\w_$\\d]+)\\s*\\((.*)\\)", Pattern.MULTILINE | Pattern.DOTALL);
    regexArray = Pattern.compile("([\\w_$\\d]+)\\[(\\d+)\\]", Pattern.MULTILINE | Pattern.DOTALL);
    // Tag body is group 1 and may contain neither ? nor >, so each match ends at the first ?>.
    regexScriptTag = Pattern.compile("<\\?([^\\?>]*?)\\?>", Pattern.MULTILINE | Pattern.DOTALL);
  }

  /**
   * Splits on & and each item on its first = only, URL-decoding both sides as UTF-8:
   * q=a+b&x=1=2&flag gives {q: "a b", x: "1=2"}, and flag is dropped for lacking =. Later
   * duplicate keys overwrite earlier ones, and null or blank input yields an empty map.
   */
  public static Map<String, String> formData2Dic(String formData) {
    Map<String, String> result = new HashMap<>();
    if (formData == null || formData.trim().length() == 0) {
      return result;
    }
    final String[] items = formData.split("&");
    Arrays.stream(items).forEach(item -> {
      final String[] keyAndVal = item.split("=", 2);
      if (keyAndVal.length == 2) {
        // A pair with a malformed escape is skipped without affecting the other pairs.
        try {
          final String key = URLDecoder.decode(keyAndVal[0], "utf8");
          final String val = URLDecoder.decode(keyAndVal[1], "utf8");
          result.put(key, val);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        }
      }
    });
    return result;
  }

  public Map<String, String> getGetPara(HttpExchange exchange) {
    URI requestedUri = exchange.getRequestURI();
    String query = requestedUri.getQuery();
    return formData2Dic(query);
  }

  /**
   * The whole request body is read as form data; a read failure is printed and yields an empty
   * map.
   */
  public Map<String, String> getPostPara(HttpExchange exchange) {
    String query = null;
    try {
      query = StreamReader.readString(exchange.getRequestBody());
    } catch (IOException e) {
      e.printStackTrace();
    }
    return formData2Dic(query);
  }

  /**
   * Looks only at methods declared on this exact class, so callers can fall back to the superclass
   * when this returns null.
   */
  private Method getMethodByReflect(Class cla, String funcName) {
    Class[] params = new Class[1];
    params[0] = String.class;
    try {
      Method method = cla.getDeclaredMethod(funcName, params);

      return method;
    } catch (NoSuchMethodException e) {

    }
    return null;
  }

  /**
   * The signature is one String parameter per argument, so overloads are selected by arity alone.
   */
  private Method getMethodByReflect(Class cla, String funcName, String[] paras) {
    Class[] params = new Class[paras.length];
    for (int i = 0; i < params.length; i++) {
      params[i] = String.class;
    }
    try {
      Method method = cla.getDeclaredMethod(funcName, params);

      return method;
    } catch (NoSuchMethodException e) {
    }
    return null;
  }

  /**
   * Invokes funcName(String) on the nearest class in the handler's hierarchy that declares it and
   * casts the result to String. If the method is absent or the call throws, an error line is
   * printed and the tag expands to an empty string.
   */
  String runSciptFunction(Object handler, String funcName, String para) {
    try {
      Class cla = handler.getClass();

      while (cla != null) {
        Method method = getMethodByReflect(cla, funcName);
        if (null != method) {
          return (String) method.invoke(handler, para);
        }
        cla = cla.getSuperclass();
      }
    } catch (Exception e) {
      System.out.println("ScriptTag Error:" + e.getMessage());
      e.printStackTrace();
    }
    System.out.println("ScriptTag Error: Func:" + funcName + ";Para:" + para);
    return "";
  }

  String runSciptFunction(Object handler, String funcName, String[] paras) {
    try {
      Class cla = handler.getClass();

      while (cla != null) {
        Method method = getMethodByReflect(cla, funcName, paras);
        if (null != method) {
          return (String) method.invoke(handler, paras);
        }
        cla = cla.getSuperclass();
      }
    } catch (Exception e) {
      System.out.println("ScriptTag Error:" + e.getMessage());
      e.printStackTrace();
    }
    System.out.println("ScriptTag Error: Func:" + funcName + ";Para:" + paras[0] + "...");
    return "";
  }

  /**
   * Reads the field from the nearest declaring class, making private fields readable; a null value
   * gives "", and a missing field or a reflection failure is logged and also gives "".
   */
  String getSciptVariable(Object handler, String varName) {
    try {
      Class cla = handler.getClass();

      while (cla != null) {
        Object value = null;
        Field f = null;
        try {
          f = cla.getDeclaredField(varName);
        } catch (NoSuchFieldException e) {
          // declared further up, if anywhere
        }
        if (f != null) {
          f.setAccessible(true);
          value = f.get(handler);
          if (null != value) {
            return String.valueOf(value);
          } else {
            return "";
          }
        }
        cla = cla.getSuperclass();
      }
    } catch (Exception e) {
    }
    System.out.println("ScriptTag Error:" + varName);
    return "";
  }

  /**
   * Returns the element as text from the first class where the array field is non-null; an index
   * out of range, or a field that is not an object array, is printed and gives "".
   */
  String getSciptArrayVariable(Object handler, String varName, int index) {
    try {
      Class cla = handler.getClass();
      while (cla != null) {
        Object[] value = (Object[]) ReflectionUtils.getFieldValue(cla, handler, varName);
        if (value != null) {
          return String.valueOf(value[index]);
        }
        cla = cla.getSuperclass();
      }
    } catch (IndexOutOfBoundsException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    System.out.println("ScriptTag Error:" + varName + "[" + index + "]");
    return "";
  }

  /**
   * Splits on commas outside double quotes by counting the quotes built up so far; an odd count
   * means the comma is inside a string and is kept. For "a,b", c the result is the quoted "a,b"
   * and " c"; a trailing empty segment is not added.
   */
  ArrayList<String> getParaList(String str) {
    StringBuilder para = new StringBuilder();
    int pos = str.indexOf(",");
    ArrayList<String> list = new ArrayList<>();
    while (pos >= 0) {
      String strPre = str.substring(0, pos);

      para.append(strPre);
      int offset = TextUtils.countOccurrences(para.toString(), "\"");
      if (offset % 2 == 0) {
        list.add(para.toString());
        para.setLength(0);
      } else {
        para.append(",");
      }
      str = str.substring(pos + 1);
      pos = str.indexOf(",");
    }
    if (!str.isEmpty()) {
      para.append(str);
      list.add(para.toString());
    }
    return list;
  }

  /**
   * Routes one tag body: ( and ) past the first character mean a call, otherwise [ and ] past the
   * first character mean an array read, otherwise the trimmed body names a field.
   */
  String parseSciptTag(HttpScriptHandler scriptHandler, String str) {

    try {
      if (str.indexOf("(") > 0 && str.indexOf(")") > 0) {
        Matcher matcher = regexFunc.matcher(str);
        if (matcher.find()) {

          String funcName = matcher.group(1);
          String para = matcher.group(2);
          // If every comma lies inside quotes, the list has one entry and the single-argument path
          // below handles the call.
          if (para.contains(",")) {

            //function name("hello","world")
            ArrayList<String> list = getParaList(para);
            if (list.size() > 1) {
              String[] paras = new String[list.size()];
              for (int i = 0; i < list.size(); i++) {
                para = list.get(i);
                para = para.trim();
                // Surrounding double quotes are removed and unquoted arguments pass through
                // trimmed, so every argument reaches the method as a String.
                if (para.startsWith("\"") && para.endsWith("\"")) {
                  String var = para.substring(1);
                  var = var.substring(0, var.length() - 1);
                  para = var;
                }
                paras[i] = para;
              }
              return runSciptFunction(scriptHandler, funcName, paras);
            }
          }
          para = para.trim();
          if (para.startsWith("\"") && para.endsWith("\"")) {
            String var = para.substring(1);
            var = var.substring(0, var.length() - 1);
            para = var;
          }
          return runSciptFunction(scriptHandler, funcName, para);

        }
        return "";
      } else if (str.indexOf("[") > 0 && str.indexOf("]") > 0) {
        Matcher matcher = regexArray.matcher(str);
        if (matcher.find()) {
          String varName = matcher.group(1);
          int index = Integer.valueOf(matcher.group(2));
          return getSciptArrayVariable(scriptHandler, varName, index);
        }
        return "";
      }
      return getSciptVariable(scriptHandler, str.trim());
    } catch (PatternSyntaxException e) {
      if (!str.startsWith("xml ")) {
        System.out.println("ScriptTag Error:" + str);
      }
    }
    // Reached only after a PatternSyntaxException, when the raw body is returned; bodies starting
    // with "xml " are not logged.
    return str;
  }

  /**
   * Encodes the text in the charset FileUtil detects from the text itself; null writes nothing,
   * and write failures are only printed.
   */
  void sendHttpData(HttpExchange t, String data) {

    if (null != data) {
      Charset cs = Charset.forName(FileUtil.detectHtmlCharset(data));
      try {
        t.getResponseBody().write(data.getBytes(cs));
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Headers are sent first with status 200 and length 0, which makes the JDK server use chunked
   * encoding. Each literal run and each tag result is then written as soon as it is produced, and
   * the body is closed at the end.
   */
  public void parseScriptRealTime(HttpExchange t, HttpScriptHandler scriptHandler, String data) {
    if (null == data) {
      return;
    }
    try {
      // <?-- ... --?> comments are removed before scanning, so tags inside them never run.
      data = data.replaceAll("(?sm)<\\?--.*?--\\?>", "");
    } catch (PatternSyntaxException e) {
    } catch (IllegalArgumentException e) {
    } catch (IndexOutOfBoundsException e) {
    }
    String text = "";
    boolean bError = false;
    try {
      t.sendResponseHeaders(200, 0);
    } catch (IOException ioe) {
      System.out.print("respondData:" + ioe.getMessage());
    }
    // Each pass consumes the text up to the end of one tag, and whatever follows the last tag is
    // written after the loop.
    while (!data.isEmpty()) {
      try {
        Matcher matcher = regexScriptTag.matcher(data);
        if (matcher.find()) {
          text = data.substring(0, matcher.start());
          sendHttpData(t, text);
          if (null != scriptHandler) {
            String parastr = matcher.group(1);
            text = parseSciptTag(scriptHandler, parastr);
            sendHttpData(t, text);
          } else {
            // Without a handler, the tag is echoed unchanged.
            sendHttpData(t, data.substring(matcher.start(), matcher.end()));
          }
          data = data.substring(matcher.end());
        } else {
          break;
        }
      } catch (PatternSyntaxException e) {
        break;
      }
    }
    sendHttpData(t, data);
    try {
      t.getResponseBody().close();

    } catch (IOException e) {
      e.printStackTrace();
    }
    if (bError) {
      System.out.println("Error:No Script Hanlder Matched");
    }

  }

  /**
   * Returns the expansion as one string, and returns null input unchanged; unlike the streaming
   * version, a missing handler replaces the whole result with an error message.
   */
  public String parseScript(HttpScriptHandler scriptHandler, String data) {
    if (null == data) {
      return data;
    }
    String result = data;
    try {
      result = result.replaceAll("(?sm)<\\?--.*?--\\?>", "");
    } catch (PatternSyntaxException e) {
    } catch (IllegalArgumentException e) {
    } catch (IndexOutOfBoundsException e) {
    }
    String text = "";
    boolean bError = false;
    while (!result.isEmpty()) {
      try {
        Matcher matcher = regexScriptTag.matcher(result);
        if (matcher.find()) {
          text += result.substring(0, matcher.start());
          if (null != scriptHandler) {
            String parastr = matcher.group(1);
            text += parseSciptTag(scriptHandler, parastr);
          } else {
            bError = true;
            break;
          }
          result = result.substring(matcher.end());

        } else {
          break;
        }
      } catch (PatternSyntaxException e) {
        break;
      }
    }
    if (bError) {
      System.out.println("Error:No Script Hanlder Matched");
      return "Error:No Script Hanlder Matched!";
    }
    // Appends the text after the last tag; with no tags at all, this is the whole comment-stripped
    // input.
    text += result;
    return text;
  }

}
