/*
 * Holds application-wide icons as static fields: three are built at class load from packed int
 * tables, the rest are loaded from image resources beside the class, and a map links lowercase
 * file extensions, with their leading dot, to icons. Static initializers run in textual order, so
 * the table blocks run first, then the null field initializers, and last init(), whose constructor
 * call fills in the resource icons and the extension map. getFileIcon looks names up in that map
 * and getModifierIcon picks one icon from access and static/final flags; both return whatever the
 * constructor stored, so an icon left unset by a failed load comes back as null.
 */
package com.lanbevan.gui;

import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * File icons.
 */
public class FileIcons {

	/**
	 * Built by the next static block from a packed int table; the constructor never touches it.
	 */
	static Icon embeddedIconMedium = null;
	static {
		// Each int carries four bytes of image data, high byte first, so changing one value alters
		// four bytes of the image; the values are opaque and must be kept exactly as they are.
		int[] mediumIconData = { -2555936, 1067590, 1229324289, 16908288, 0, -2424765, 131329, 16843010, 16843010,
				33686018, 67305986, 33686788, 67306502, 84280838, 84280838, 118032390, 118032134, 101190408, 151652874,
				168429064, 185338634, 201918986, 184539904, 1124139522, 33686018, 84083461, 168232455, 168430090, 168430090,
				168430090, 168430090, 168430090, 168430090, 168430090, 168430090, 168430090, 168430090, 168430090,
				168430090, 168492992, 1116160, 201329667, 19005442, 285278993, 33539072, 520093697, 83951873, 16843008, 0,
				1, 33752069, 101124105, 168558532, 11866112, 33620739, 33817349, 84149248, 97537, 33751044, 285544993,
				826344979, 1365313314, 1897149057, -1851717597, 1118945557, 1389490212, 862089858, 151655959, 404298277,
				640100393, 708064566, 926431546, 1128547654, 1195919690, 1398035798, 1465407834, 1667523942, 1734895978,
				1937012086, 2004384122, -2088467066, -2021095030, -1835821931, -1768449895, -1700617308, -1515804760,
				-1448430925, -1263159625, -1195787582, -1010514490, -943142454, -757869355, -690497319, -622730525,
				-454695193, -387323151, -218893067, -151521031, -83901440, 520159235, 16843009, 16843009, 16777216, 1,
				33752069, 101124105, 168558532, 11866368, 33620484, 67306503, 84149248, 16938752, 16909073, 67445041,
				101859665, 123826451, 573735176, 339906977, -1312749277, 861073429, 1651691786, 371471585, 636557080,
				421144103, 673786421, 909588537, 977486917, 1179076681, 1246975061, 1448564825, 1516463205, 1718052969,
				1785951349, 1987541113, 2055373700, -2054781048, -1987407213, -1802135913, -1734763870, -1549490778,
				-1482118742, -1296845643, -1229473607, -1161641020, -976828472, -909454637, -724183337, -656811294,
				-471538202, -404166166, -218893067, -151521031, -83895808, 201523456, 34669329, 4129021, -1157782914,
				904535811, 879693560, -2033204525, 1798433438, 716690158, -184862517, 1556683952, -834170720, -53285052,
				-1029824619, -112523681, 1118334644, -314640773, 2073807640, 1720897123, 899977924, 429953187, 1180502523,
				-1380852366, 970648634, 324228870, 521112743, -1918019931, 1584034533, -460997109, 726261623, -856840502,
				-630272454, 342970565, -710329705, -2068219549, 1871104990, 2011034427, 1773319835, -1275078400 };
		// ImageIcon(byte[]) hands the unpacked bytes to the AWT toolkit to decode as an image.
		embeddedIconMedium = new ImageIcon(unpackBytes(mediumIconData));
	}

	/**
	 * Built the same way as the medium icon, from its own table in the next block.
	 */
	static Icon embeddedIconSmall = null;
	static {
		int smallIconData[] = { -2555936, 1067590, 1229324289, 16908288, 0, -2424765, 131329, 16843010, 16843010,
				33686018, 67305986, 33686788, 67306502, 84280838, 84280838, 118032390, 118032134, 101190408, 151652874,
				168429064, 185338634, 201918986, 184539904, 1124139522, 33686018, 84083461, 168232455, 168430090, 168430090,
				168430090, 168430090, 168430090, 168430090, 168430090, 168430090, 168430090, 168430090, 168430090,
				168430090, 168492992, 1116160, 201329667, 19005442, 285278993, 33539072, 520093697, 83951873, 16843008, 0,
				1, 33752069, 101124105, 168558532, 11866112, 33620739, 33817349, 84149248, 97537, 33751044, 285544993,
				826344979, 1365313314, 1897149057, -1851717597, 1118945557, 1389490212, 862089858, 151655959, 404298277,
				640100393, 708064566, 926431546, 1128547654, 1195919690, 1398035798, 1465407834, 1667523942, 1734895978,
				1937012086, 2004384122, -2088467066, -2021095030, -1835821931, -1768449895, -1700617308, -1515804760,
				-1448430925, -1263159625, -1195787582, -1010514490, -943142454, -757869355, -690497319, -622730525,
				-454695193, -387323151, -218893067, -151521031, -83901440, 520159235, 16843009, 16843009, 16777216, 1,
				33752069, 101124105, 168558532, 11866368, 33620484, 67306503, 84149248, 16938752, 16909073, 67445041,
				101859665, 123826451, 573735176, 339906977, -1312749277, 861073429, 1651691786, 371471585, 636557080,
				421144103, 673786421, 909588537, 977486917, 1179076681, 1246975061, 1448564825, 1516463205, 1718052969,
				1785951349, 1987541113, 2055373700, -2054781048, -1987407213, -1802135913, -1734763870, -1549490778,
				-1482118742, -1296845643, -1229473607, -1161641020, -976828472, -909454637, -724183337, -656811294,
				-471538202, -404166166, -218893067, -151521031, -83895808, 201523456, 34669329, 4129021, -56456664,
				67098880 };
		embeddedIconSmall = new ImageIcon(unpackBytes(smallIconData));
	}

	/**
	 * Built like the other two embedded icons; its table is the longest of the three.
	 */
	static Icon embeddedIconLarge = null;
	static {
		int largeIconData[] = { -2555936, 1067590, 1229324289, 16908288, 0, -2424765, 131329, 16843010, 16843010,
				33686018, 67305986, 33686788, 67306502, 84280838, 84280838, 118032390, 118032134, 101190408, 151652874,
				168429064, 185338634, 201918986, 184539904, 1124139522, 33686018, 84083461, 168232455, 168430090, 168430090,
				168430090, 168430090, 168430090, 168430090, 168430090, 168430090, 168430090, 168430090, 168430090,
				168430090, 168492992, 1116160, 201329667, 19005442, 285278993, 33539072, 520093697, 83951873, 16843008, 0,
				1, 33752069, 101124105, 168558532, 11866112, 33620739, 33817349, 84149248, 97537, 33751044, 285544993,
				826344979, 1365313314, 1897149057, -1851717597, 1118945557, 1389490212, 862089858, 151655959, 404298277,
				640100393, 708064566, 926431546, 1128547654, 1195919690, 1398035798, 1465407834, 1667523942, 1734895978,
				1937012086, 2004384122, -2088467066, -2021095030, -1835821931, -1768449895, -1700617308, -1515804760,
				-1448430925, -1263159625, -1195787582, -1010514490, -943142454, -757869355, -690497319, -622730525,
				-454695193, -387323151, -218893067, -151521031, -83901440, 520159235, 16843009, 16843009, 16777216, 1,
				33752069, 101124105, 168558532, 11866368, 33620484, 67306503, 84149248, 16938752, 16909073, 67445041,
				101859665, 123826451, 573735176, 339906977, -1312749277, 861073429, 1651691786, 371471585, 636557080,
				421144103, 673786421, 909588537, 977486917, 1179076681, 1246975061, 1448564825, 1516463205, 1718052969,
				1785951349, 1987541113, 2055373700, -2054781048, -1987407213, -1802135913, -1734763870, -1549490778,
				-1482118742, -1296845643, -1229473607, -1161641020, -976828472, -909454637, -724183337, -656811294,
				-471538202, -404166166, -218893067, -151521031, -83895808, 201523456, 34669329, 4129016, -404521018,
				-16770689, -1052574619, 401431547, 1457219998, 670125961, -187991163, 1540176164, -1244533411, 1019786459,
				145022454, 1798864070, 152577433, -1713007131, -1637243245, -1158619140, 480116480, 84606720, -2107410377,
				1157469374, 300457743, -60694163, 860642191, 255312989, 654242539, 1186293624, -749881450, -688202755,
				237971608, -1550828734, -1307012650, 148932131, -32616720, -545030176, -1730154416, -1154513793,
				-1298693516, -852245794, 821591913, -488181515, -464587078, 903202302, -1586811475, -2109287943, 377481291,
				708867884, 758368023, -1761426684, 1605427184, 1254094885, 1610355671, -983568305, 1602510615, 1043234504,
				-1089470943, -123215329, -1006821435, -568200945, -1000405160, 1802980213, -1453833868, -155783307,
				192781006, 523257108, 300765352, 1686057593, 1738432463, 1913436983, -1007606406, -1779731645, -558187363,
				-285945429, 729684781, 267128598, -1194867764, -608084817, 127264158, -955187817, 754818360, -219004502,
				-1627626267, 778558843, -552293167, -2555904 };
		embeddedIconLarge = new ImageIcon(unpackBytes(largeIconData));
	}

	/**
	 * Like every resource icon below, null until the constructor runs from the static block near
	 * the end of the class.
	 */
	public static ImageIcon methodIcon = null;

	/**
	 * Also the fallback getFileIcon returns when a name has no mapped extension and isJar is true.
	 */
	public static ImageIcon classIcon = null;

	public static ImageIcon interfaceIcon = null;

	public static ImageIcon enumIcon = null;

	public static ImageIcon objectIcon = null;

	public static ImageIcon lineIcon = null;

	public static ImageIcon variableIcon = null;

	public static ImageIcon packageIcon = null;

	/**
	 * Mapped from the .java extension.
	 */
	public static ImageIcon javaIcon = null;

	/**
	 * Mapped from the .kt extension.
	 */
	public static ImageIcon kotlinIcon = null;

	/**
	 * Shared by .smali, .asm and .class in extensionIcons.
	 */
	public static ImageIcon smaliIcon = null;

	/**
	 * Shared by .c, .cpp, .cc and .cxx.
	 */
	public static ImageIcon cIcon = null;

	/**
	 * Shared by .h and .hpp.
	 */
	public static ImageIcon hIcon = null;

	/**
	 * Shared by .png, .jpg, .jpeg, .gif, .bmp and .svg.
	 */
	public static ImageIcon imageFileIcon = null;

	/**
	 * Shared by .avi, .mov, .mpeg, .3gpp and .mp4.
	 */
	public static ImageIcon videoFileIcon = null;

	/**
	 * Shared by .mid, .ogg, .wav and .amr.
	 */
	public static ImageIcon musicFileIcon = null;

	/**
	 * Shared by .xml and .iml.
	 */
	public static ImageIcon xmlIcon = null;

	/**
	 * Shared by .htm, .xhtm, .html, .css, .js, .php, .jsp and .shtml.
	 */
	public static ImageIcon htmlIcon = null;

	/**
	 * Shared by .uml and .puml.
	 */
	public static ImageIcon umlIcon = null;

	/**
	 * Shared by .bash, .sh, .rc and .bat.
	 */
	public static ImageIcon shellIcon = null;

	/**
	 * Returned for files named exactly makefile or gradlew in any letter case, and mapped from
	 * .mk, .mak, .bp and .gradle.
	 */
	public static ImageIcon makefileIcon = null;

	/**
	 * Shared by .ini, .properties, .te, .aidl, .hidl, .prop, .json and .cfg.
	 */
	public static ImageIcon cfgIcon = null;

	public static ImageIcon favorIcon = null;

	public static ImageIcon favorFolderIcon = null;

	/**
	 * Last fallback of getFileIcon, for names with no mapped extension when isJar is false.
	 */
	public static ImageIcon fileIcon = null;

	public static ImageIcon searchLineIcon = null;

	public static ImageIcon searchCommentIcon = null;

	public static ImageIcon classFileIcon = null;

	/**
	 * Shared by .jar, .so, .aar and .lib.
	 */
	public static ImageIcon jarIcon = null;

	/**
	 * Shared by .doc, .rtf, .docx, .dotx, .docm and .md.
	 */
	public static ImageIcon wordFileIcon = null;

	/**
	 * Shared by .xls, .xlsx and .csv.
	 */
	public static ImageIcon excelFileIcon = null;

	/**
	 * Mapped from the .pdf extension.
	 */
	public static ImageIcon pdfFileIcon = null;

	/**
	 * Shared by .zip, .7z, .rar, .gzip, .tar and .wim.
	 */
	public static ImageIcon zipIcon = null;

	/**
	 * Mapped from the .py extension.
	 */
	public static ImageIcon pythonIcon = null;

	/**
	 * Shared by .pl and .perl.
	 */
	public static ImageIcon perlIcon = null;

	public static ImageIcon searchPrevIcon = null;

	public static ImageIcon searchNextIcon = null;

	public static ImageIcon highlightTextIcon = null;

	/**
	 * Chosen by getModifierIcon for public members that are neither static nor final.
	 */
	public static ImageIcon publicIcon = null;

	public static ImageIcon privateIcon = null;

	public static ImageIcon defaultTypeIcon = null;

	public static ImageIcon protectedIcon = null;

	/**
	 * Chosen by getModifierIcon for final, non-static members with no access flag set.
	 */
	public static ImageIcon finalMarkIcon = null;

	/**
	 * Chosen by getModifierIcon for static, non-final members with no access flag set.
	 */
	public static ImageIcon staticIcon = null;

	public static ImageIcon publicStaticIcon = null;

	public static ImageIcon privateStaticIcon = null;

	public static ImageIcon protectedStaticIcon = null;

	public static ImageIcon publicStaticFinalIcon = null;

	public static ImageIcon privateStaticFinalIcon = null;

	public static ImageIcon protectedFinalIcon = null;

	public static ImageIcon publicFinalIcon = null;

	public static ImageIcon privateFinalIcon = null;

	public static ImageIcon protectedStaticFinalIcon = null;

	/**
	 * Chosen by getModifierIcon for static final members with no access flag set.
	 */
	public static ImageIcon staticFinalIcon = null;

	public static ImageIcon moreSettingIcon = null;

	public static ImageIcon viewBackIcon = null;

	public static ImageIcon viewForwardIcon = null;

	public static ImageIcon logcatIcon = null;
	
	public static ImageIcon searchIcon = null;

	public static ImageIcon logview16Icon = null;

	// Splits each int into four bytes, most significant byte first
	private static byte[] unpackBytes(int[] array) {
		// The output holds exactly four bytes per int; an empty table yields an empty array.
		byte[] out = new byte[array.length * 4];
		// Filling runs backwards from the end, so the last int's low byte lands in the last slot.
		// For {258}, which is 0x00000102, the loop writes out[3]=2, out[2]=1, out[1]=0 and
		// out[0]=0, giving 0,0,1,2, the high byte first.
		int pos = out.length;
		for (int i = array.length - 1; i >= 0; i--) {
			int m = array[i];
			for (int k = 0; k < 4; k++) {
				pos--;
				out[pos] = (byte) (m & 0xFF);
				// The unsigned shift brings the next byte down and only the low eight bits are
				// kept each round, so negative ints unpack like any other: -1 gives four 0xFF
				// bytes.
				m = m >>> 8;
			}
		}
		return out;
	}

	/**
	 * Access flags are checked in the order public, private, protected, so when several are set
	 * the first one wins: isPublic and isPrivate both true picks a public icon. Within each group,
	 * static and final together beat static alone, which beats final alone.
	 */
	public static ImageIcon getModifierIcon(boolean isPublic, boolean isProtected, boolean isPrivate, boolean isStatic,
			boolean isFinal) {
		ImageIcon modifierIcon;
		if (isPublic) {
			if (isStatic && isFinal)
				modifierIcon = publicStaticFinalIcon;
			else if (isStatic)
				modifierIcon = publicStaticIcon;
			else if (isFinal)
				modifierIcon = publicFinalIcon;
			else
				modifierIcon = publicIcon;
		} else if (isPrivate) {
			if (isStatic && isFinal)
				modifierIcon = privateStaticFinalIcon;
			else if (isStatic)
				modifierIcon = privateStaticIcon;
			else if (isFinal)
				modifierIcon = privateFinalIcon;
			else
				modifierIcon = privateIcon;
		} else if (isProtected) {
			if (isStatic && isFinal)
				modifierIcon = protectedStaticFinalIcon;
			else if (isStatic)
				modifierIcon = protectedStaticIcon;
			else if (isFinal)
				modifierIcon = protectedFinalIcon;
			else
				modifierIcon = protectedIcon;
		} else {
			// No access flag is set here; with neither static nor final there is no icon, and the
			// method returns null.
			if (isStatic && isFinal)
				modifierIcon = staticFinalIcon;
			else if (isStatic)
				modifierIcon = staticIcon;
			else if (isFinal)
				modifierIcon = finalMarkIcon;
			else
				modifierIcon = null;
		}
		return modifierIcon;
	}

	/**
	 * fileName must not be null; lowercasing makes every lookup case-insensitive, so "Main.JAVA"
	 * finds ".java".
	 */
	public static ImageIcon getFileIcon(String fileName, boolean isJar) {
		String fileNameLower = fileName.toLowerCase();
		// Exact names are checked before any extension, so "Makefile" or "GRADLEW" gets
		// makefileIcon even though neither has a dot.
		if ("makefile".equals(fileNameLower) || "gradlew".equals(fileNameLower))
			return makefileIcon;
		// indexOf only tests whether a dot exists; the key is then cut at the last dot. "a.tar.gz"
		// looks up ".gz", which is unmapped, while "x.tar" finds ".tar"; ".bashrc" uses the whole
		// name as its key, and a trailing dot looks up ".".
		int k = fileNameLower.indexOf(".");
		if (k >= 0) {
			ImageIcon icon = extensionIcons.get(fileNameLower.substring(fileNameLower.lastIndexOf(".")));
			// A missing key and a key whose icon failed to load both give null here, so both fall
			// through to the defaults below.
			if (icon != null)
				return icon;
		}
		// isJar only changes the fallback; a mapped extension wins regardless of it.
		if (isJar)
			return classIcon;
		return fileIcon;
	}

	/**
	 * Keys are lowercase extensions with their leading dot; null until the constructor runs, then
	 * replaced with a new map on every construction.
	 */
	static HashMap<String, ImageIcon> extensionIcons = null;

	static {
		// This block must stay below the field declarations: if it ran earlier, their "= null"
		// initializers would run afterwards and wipe what the constructor set.
		init();
	}

	/**
	 * Creating an instance is what loads the icons; the instance itself is discarded, and each
	 * further call reloads every resource and rebuilds the map.
	 */
	static void init() {
		new FileIcons();
	}

	/**
	 * Assigns static fields only, with no instance state, so every construction overwrites the
	 * shared icons and the map.
	 */
	public FileIcons() {
		// getResource returns null for a missing image and ImageIcon then throws
		// NullPointerException, which lands in the catch below: every load after the missing one
		// is skipped, keeping its earlier value, which is null on the first load.
		try {
			// Relative resource names resolve against this class's package directory, so these
			// images sit under com/lanbevan/gui/images on the class path.
			methodIcon = new ImageIcon(FileIcons.class.getResource("images/struct_method.png"));
			classIcon = new ImageIcon(FileIcons.class.getResource("images/struct_class.png"));
			interfaceIcon = new ImageIcon(FileIcons.class.getResource("images/interface.png"));
			enumIcon = new ImageIcon(FileIcons.class.getResource("images/enum.png"));
			objectIcon = new ImageIcon(FileIcons.class.getResource("images/object.png"));
			lineIcon = new ImageIcon(FileIcons.class.getResource("images/struct_line.png"));
			variableIcon = new ImageIcon(FileIcons.class.getResource("images/struct_variable.png"));
			packageIcon = new ImageIcon(FileIcons.class.getResource("images/package.png"));

			javaIcon = new ImageIcon(FileIcons.class.getResource("images/java.png"));
			kotlinIcon = new ImageIcon(FileIcons.class.getResource("images/kotlin.png"));
			smaliIcon = new ImageIcon(FileIcons.class.getResource("images/smali.png"));
			cIcon = new ImageIcon(FileIcons.class.getResource("images/c.png"));
			hIcon = new ImageIcon(FileIcons.class.getResource("images/h.png"));
			imageFileIcon = new ImageIcon(FileIcons.class.getResource("images/imagefile.png"));
			videoFileIcon = new ImageIcon(FileIcons.class.getResource("images/videofile.png"));
			musicFileIcon = new ImageIcon(FileIcons.class.getResource("images/musicfile.png"));
			xmlIcon = new ImageIcon(FileIcons.class.getResource("images/xml.png"));
			htmlIcon = new ImageIcon(FileIcons.class.getResource("images/html.png"));
			umlIcon = new ImageIcon(FileIcons.class.getResource("images/uml.png"));
			shellIcon = new ImageIcon(FileIcons.class.getResource("images/shell.png"));
			makefileIcon = new ImageIcon(FileIcons.class.getResource("images/makefile.png"));
			cfgIcon = new ImageIcon(FileIcons.class.getResource("images/cfg.png"));
			favorIcon = new ImageIcon(FileIcons.class.getResource("images/favor.png"));
			favorFolderIcon = new ImageIcon(FileIcons.class.getResource("images/favor_folder.png"));
			fileIcon = new ImageIcon(FileIcons.class.getResource("images/file.png"));
			searchLineIcon = new ImageIcon(FileIcons.class.getResource("images/search_line.png"));
			searchCommentIcon = new ImageIcon(FileIcons.class.getResource("images/search_comment.png"));
			jarIcon = new ImageIcon(FileIcons.class.getResource("images/jar.png"));
			classFileIcon = new ImageIcon(FileIcons.class.getResource("images/class.png"));
			wordFileIcon = new ImageIcon(FileIcons.class.getResource("images/wordfile.png"));
			excelFileIcon = new ImageIcon(FileIcons.class.getResource("images/excelfile.png"));
			pdfFileIcon = new ImageIcon(FileIcons.class.getResource("images/pdffile.png"));
			zipIcon = new ImageIcon(FileIcons.class.getResource("images/zip.png"));
			pythonIcon = new ImageIcon(FileIcons.class.getResource("images/python.png"));
			perlIcon = new ImageIcon(FileIcons.class.getResource("images/perl.png"));
			searchPrevIcon = new ImageIcon(FileIcons.class.getResource("images/search_prev.png"));
			searchNextIcon = new ImageIcon(FileIcons.class.getResource("images/search_next.png"));
			highlightTextIcon = new ImageIcon(FileIcons.class.getResource("images/highlight_text.png"));

			// These feed getModifierIcon; a missing image earlier in this block leaves all of them
			// unloaded.
			publicIcon = new ImageIcon(FileIcons.class.getResource("images/public.png"));
			privateIcon = new ImageIcon(FileIcons.class.getResource("images/private.png"));
			publicStaticIcon = new ImageIcon(FileIcons.class.getResource("images/public_static.png"));
			privateStaticIcon = new ImageIcon(FileIcons.class.getResource("images/private_static.png"));
			protectedStaticIcon = new ImageIcon(FileIcons.class.getResource("images/protected_static.png"));
			publicFinalIcon = new ImageIcon(FileIcons.class.getResource("images/public_final.png"));
			privateFinalIcon = new ImageIcon(FileIcons.class.getResource("images/private_final.png"));
			protectedStaticFinalIcon = new ImageIcon(FileIcons.class.getResource("images/protected_static_final.png"));
			publicStaticFinalIcon = new ImageIcon(FileIcons.class.getResource("images/public_static_final.png"));
			privateStaticFinalIcon = new ImageIcon(FileIcons.class.getResource("images/private_static_final.png"));
			protectedFinalIcon = new ImageIcon(FileIcons.class.getResource("images/protected_final.png"));
			defaultTypeIcon = new ImageIcon(FileIcons.class.getResource("images/defaultType.png"));
			finalMarkIcon = new ImageIcon(FileIcons.class.getResource("images/finalMark.png"));
			staticIcon = new ImageIcon(FileIcons.class.getResource("images/static.png"));
			staticFinalIcon = new ImageIcon(FileIcons.class.getResource("images/static_final.png"));
			protectedIcon = new ImageIcon(FileIcons.class.getResource("images/protected.png"));

			moreSettingIcon = new ImageIcon(FileIcons.class.getResource("images/more_setting16.png"));
			viewBackIcon = new ImageIcon(FileIcons.class.getResource("images/view_back.png"));
			viewForwardIcon = new ImageIcon(FileIcons.class.getResource("images/view_forward.png"));
			logcatIcon = new ImageIcon(FileIcons.class.getResource("images/logcat.png"));
			searchIcon = new ImageIcon(FileIcons.class.getResource("images/search.png"));
			logview16Icon = new ImageIcon(FileIcons.class.getResource("images/logview16.png"));
		} catch (NullPointerException e) {
			System.err.println("Fail to load icon");
		}
		// Built outside the try so the map exists even after a failed load; values are read from
		// the fields at this moment, so an icon still null is stored as null.
		extensionIcons = new HashMap<String, ImageIcon>();
		extensionIcons.put(".smali", smaliIcon);
		extensionIcons.put(".java", FileIcons.javaIcon);
		extensionIcons.put(".asm", FileIcons.smaliIcon);
		extensionIcons.put(".class", FileIcons.smaliIcon);
		extensionIcons.put(".kt", FileIcons.kotlinIcon);
		extensionIcons.put(".h", hIcon);
		extensionIcons.put(".hpp", hIcon);
		extensionIcons.put(".c", FileIcons.cIcon);
		extensionIcons.put(".cpp", FileIcons.cIcon);
		extensionIcons.put(".c", FileIcons.cIcon);
		extensionIcons.put(".cc", FileIcons.cIcon);
		extensionIcons.put(".cxx", FileIcons.cIcon);
		extensionIcons.put(".xml", FileIcons.xmlIcon);
		extensionIcons.put(".iml", FileIcons.xmlIcon);
		extensionIcons.put(".ini", FileIcons.cfgIcon);
		extensionIcons.put(".properties", FileIcons.cfgIcon);
		extensionIcons.put(".te", FileIcons.cfgIcon);
		extensionIcons.put(".aidl", FileIcons.cfgIcon);
		extensionIcons.put(".hidl", FileIcons.cfgIcon);
		extensionIcons.put(".prop", FileIcons.cfgIcon);
		extensionIcons.put(".json", FileIcons.cfgIcon);
		extensionIcons.put(".cfg", FileIcons.cfgIcon);
		extensionIcons.put(".bash", FileIcons.shellIcon);
		extensionIcons.put(".sh", FileIcons.shellIcon);
		extensionIcons.put(".rc", FileIcons.shellIcon);
		extensionIcons.put(".bat", FileIcons.shellIcon);
		extensionIcons.put(".mk", FileIcons.makefileIcon);
		extensionIcons.put(".mak", FileIcons.makefileIcon);
		extensionIcons.put(".bp", FileIcons.makefileIcon);
		extensionIcons.put(".gradle", FileIcons.makefileIcon);
		extensionIcons.put(".uml", FileIcons.umlIcon);
		extensionIcons.put(".puml", FileIcons.umlIcon);
		extensionIcons.put(".htm", FileIcons.htmlIcon);
		extensionIcons.put(".xhtm", FileIcons.htmlIcon);
		extensionIcons.put(".html", FileIcons.htmlIcon);
		extensionIcons.put(".css", FileIcons.htmlIcon);
		extensionIcons.put(".js", FileIcons.htmlIcon);
		extensionIcons.put(".php", FileIcons.htmlIcon);
		extensionIcons.put(".jsp", FileIcons.htmlIcon);
		extensionIcons.put(".shtml", FileIcons.htmlIcon);
		extensionIcons.put(".jar", FileIcons.jarIcon);
		extensionIcons.put(".so", FileIcons.jarIcon);
		extensionIcons.put(".aar", FileIcons.jarIcon);
		extensionIcons.put(".lib", FileIcons.jarIcon);
		extensionIcons.put(".png", FileIcons.imageFileIcon);
		extensionIcons.put(".jpg", FileIcons.imageFileIcon);
		extensionIcons.put(".jpeg", FileIcons.imageFileIcon);
		extensionIcons.put(".gif", FileIcons.imageFileIcon);
		extensionIcons.put(".bmp", FileIcons.imageFileIcon);
		extensionIcons.put(".svg", FileIcons.imageFileIcon);
		extensionIcons.put(".avi", FileIcons.videoFileIcon);
		extensionIcons.put(".mov", FileIcons.videoFileIcon);
		extensionIcons.put(".mpeg", FileIcons.videoFileIcon);
		extensionIcons.put(".3gpp", FileIcons.videoFileIcon);
		extensionIcons.put(".mp4", FileIcons.videoFileIcon);
		extensionIcons.put(".mid", FileIcons.musicFileIcon);
		extensionIcons.put(".ogg", FileIcons.musicFileIcon);
		extensionIcons.put(".wav", FileIcons.musicFileIcon);
		extensionIcons.put(".amr", FileIcons.musicFileIcon);
		extensionIcons.put(".doc", FileIcons.wordFileIcon);
		extensionIcons.put(".rtf", FileIcons.wordFileIcon);
		extensionIcons.put(".docx", FileIcons.wordFileIcon);
		extensionIcons.put(".dotx", FileIcons.wordFileIcon);
		extensionIcons.put(".docm", FileIcons.wordFileIcon);
		extensionIcons.put(".md", FileIcons.wordFileIcon);
		extensionIcons.put(".xls", FileIcons.excelFileIcon);
		extensionIcons.put(".xlsx", FileIcons.excelFileIcon);
		extensionIcons.put(".csv", FileIcons.excelFileIcon);
		extensionIcons.put(".pdf", FileIcons.pdfFileIcon);
		extensionIcons.put(".zip", FileIcons.zipIcon);
		extensionIcons.put(".7z", FileIcons.zipIcon);
		extensionIcons.put(".rar", FileIcons.zipIcon);
		extensionIcons.put(".gzip", FileIcons.zipIcon);
		extensionIcons.put(".tar", FileIcons.zipIcon);
		extensionIcons.put(".wim", FileIcons.zipIcon);
		extensionIcons.put(".py", FileIcons.pythonIcon);
		extensionIcons.put(".pl", FileIcons.perlIcon);
		extensionIcons.put(".perl", FileIcons.perlIcon);
	}

}
