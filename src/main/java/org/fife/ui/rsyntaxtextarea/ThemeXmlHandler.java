package org.fife.ui.rsyntaxtextarea;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for loading Themes from XML files.
 *
 */
class ThemeXmlHandler extends DefaultHandler {

	/**
	 * Set by load() before parsing starts; every startElement call writes into this theme.
	 */
	private Theme theme;


	/**
	 * Private constructor to enforce static usage only.
	 */
	private ThemeXmlHandler() {
	}


	/**
	 * Throws any error that occurs.
	 *
	 * @param e Information on the error.
	 * @throws SAXParseException Thrown as this handler "resolves" all errors.
	 */
	@Override
	public void error(SAXParseException e) throws SAXParseException {
		// Rethrowing makes any DTD validation error abort the parse, and load() turns it into an
		// IOException.
		throw e;
	}


	/**
	 * Throws any fatal error that occurs.
	 *
	 * @param e Information on the fatal error.
	 * @throws SAXParseException Thrown as this handler "resolves" all errors.
	 */
	@Override
	public void fatalError(SAXParseException e) throws SAXParseException {
		throw e;
	}


	/**
	 * Loads a theme from an XML file.
	 *
	 * @param theme The theme to alter.
	 * @param in The XML file to load.  The caller is responsible for closing
	 *        this stream.
	 * @throws IOException If a problem occurs parsing the XML file.
	 */
	public static void load(Theme theme, InputStream in) throws IOException {

		// Validation is on, and error(), fatalError() and warning() all rethrow, so a document
		// that breaks the DTD loads nothing further.
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setValidating(true);
		try {

			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();

			ThemeXmlHandler handler = new ThemeXmlHandler();
			handler.theme = theme;
			// Every external entity, including the DTD named in the document, is resolved through
			// resolveEntity(), which reads the bundled DTD from the classpath.
			xmlReader.setEntityResolver(handler);
			xmlReader.setContentHandler(handler);
			xmlReader.setDTDHandler(handler);
			xmlReader.setErrorHandler(handler);
			InputSource inputSource = new InputSource(in);
			// The byte stream is decoded as UTF-8.
			inputSource.setEncoding("UTF-8");
			xmlReader.parse(inputSource);

		} catch (Exception e) {
			// This catches parse errors and also runtime exceptions thrown from startElement, such
			// as a bad integer or an unsupported background. Only the message text is passed on,
			// not the exception as cause.
			throw new IOException(e.toString());
		}

	}


	/**
	 * Tries to return the integer value an attribute contains.
	 *
	 * @param attributes The attributes to parse.
	 * @param name The name of the attribute whose int value is desired.
	 * @param defaultValue The default value to return if there is an error
	 *        reading the value.
	 * @return The integer value of this attribute.
	 */
	private static int parseInt(Attributes attributes, String name,
							int defaultValue) {

		// A missing or unparseable attribute yields defaultValue. A bad number is printed, not
		// thrown.
		int value = defaultValue;
		String temp = attributes.getValue(name);
		if (temp!=null) {
			try {
				value = Integer.parseInt(temp);
			} catch (NumberFormatException nfe) {
				nfe.printStackTrace();
			}
		}

		return value;

	}


	/**
	 * Resolves entity references.
	 *
	 * @param publicID The public ID of the entity, if any.
	 * @param systemID The system ID of the entity.
	 * @return An input source to the entity.
	 */
	@Override
	public InputSource resolveEntity(String publicID, String systemID) {
		// The public and system IDs are ignored. The path is relative to this class's package.
		return new InputSource(getClass().
					getResourceAsStream("themes/theme.dtd"));
	}


	/**
	 * Called one time for each element encountered.
	 *
	 * @param namespace The namespace of the entity.
	 * @param localName The local name of the entity.
	 * @param qName The qualified name of the entity.
	 * @param attrs The attributes for the entity.
	 */
	@Override
	public void startElement(String namespace, String localName,
							String qName, Attributes attrs) {

		// Elements are applied in document order. A later element can override an earlier one, and
		// some branches read fields set by earlier elements.
		if ("background".equals(qName)) {
			String value = attrs.getValue("color");
			String message = null;
			if (value != null) {
				// This also sets the gutter colour, so a gutterBackground element placed after
				// this one still takes effect. A background with only an image attribute aborts
				// the load.
				theme.bgColor = Theme.stringToColor(value,
										Theme.getDefaultBG());
				// Synchronize these two.
				theme.gutterBackgroundColor = theme.bgColor;
			}
			else if (attrs.getValue("image")!=null) {
				// TODO: Add support for this mode.
				message = "Not yet implemented";
			}
			if (message != null) {
				throw new IllegalArgumentException(message);
			}
		} else if ("baseFont".equals(qName)) {
			// The size defaults to the current base font size. With a family, the font is rebuilt
			// as PLAIN. With only a size, family and style are kept. A non-numeric size throws and
			// aborts the load.
			int size = theme.baseFont.getSize();
			String sizeStr = attrs.getValue("size");
			if (sizeStr != null) {
				size = Integer.parseInt(sizeStr);
			}
			String fontFamily = attrs.getValue("family");
			if (fontFamily != null) {
				theme.baseFont = Theme.getFont(fontFamily, Font.PLAIN, size);
			}
			else if (sizeStr != null) {
				theme.baseFont = theme.baseFont.deriveFont(size * 1.0f);
			}
		} else if ("caret".equals(qName)) {
			String value = attrs.getValue("color");
			theme.caretColor = Theme.stringToColor(value);
		} else if ("currentLineHighlight".equals(qName)) {
			String value = attrs.getValue("color");
			theme.currentLineHighlight = Theme.stringToColor(value);
			String fadeStr = attrs.getValue("fade");
			// Boolean.parseBoolean gives false for null or any text other than "true" (case
			// ignored), so an absent attribute means false.
			boolean fade = Boolean.parseBoolean(fadeStr);
			theme.fadeCurrentLineHighlight = fade;
		} else if ("foldIndicator".equals(qName)) {
			String fg = attrs.getValue("fg");
			theme.foldIndicatorFG = Theme.stringToColor(fg);
			String iconBg = attrs.getValue("iconBg");
			theme.foldBG = Theme.stringToColor(iconBg);
			String armedIconBg = attrs.getValue("iconArmedBg");
			// Falls back to foldBG, which must be assigned just above.
			theme.armedFoldBG = Theme.stringToColor(armedIconBg, theme.foldBG);
		} else if ("gutterBackground".equals(qName)) {
			// If no explicitly-specified color is given, don't change the
			// default.
			String color = attrs.getValue("color");
			if (color != null) {
				theme.gutterBackgroundColor = Theme.stringToColor(color);
			}
		} else if ("gutterBorder".equals(qName)) {
			String color = attrs.getValue("color");
			theme.gutterBorderColor = Theme.stringToColor(color);
		} else if ("iconRowHeader".equals(qName)) {
			String activeLineRangeColor = attrs.getValue("activeLineRange");
			theme.activeLineRangeColor =
				Theme.stringToColor(activeLineRangeColor);
			String value = attrs.getValue("inheritsGutterBG");
			// If this theme doesn't contain this attribute, use the default
			// of false.
			theme.iconRowHeaderInheritsGutterBG = Boolean.parseBoolean(value);
		} else if ("lineNumbers".equals(qName)) {
			String fg = attrs.getValue("fg");
			theme.lineNumberColor = Theme.stringToColor(fg);
			theme.lineNumberFont = attrs.getValue("fontFamily");
			// -1 when fontSize is absent or not an integer.
			theme.lineNumberFontSize = parseInt(attrs, "fontSize", -1);
		} else if ("marginLine".equals(qName)) {
			String fg = attrs.getValue("fg");
			theme.marginLineColor = Theme.stringToColor(fg);
		} else if ("markAllHighlight".equals(qName)) {
			String value = attrs.getValue("color");
			theme.markAllHighlightColor = Theme.stringToColor(value);
		} else if ("markOccurrencesHighlight".equals(qName)) {
			String value = attrs.getValue("color");
			theme.markOccurrencesColor = Theme.stringToColor(value);
			String borderStr = attrs.getValue("border");
			boolean border = Boolean.parseBoolean(borderStr);
			theme.markOccurrencesBorder = border;
		} else if ("matchedBracket".equals(qName)) {
			String fg = attrs.getValue("fg");
			theme.matchedBracketFG = Theme.stringToColor(fg);
			String bg = attrs.getValue("bg");
			theme.matchedBracketBG = Theme.stringToColor(bg);
			String highlightBoth = attrs.getValue("highlightBoth");
			theme.matchedBracketHighlightBoth =
				Boolean.parseBoolean(highlightBoth);
			String animate = attrs.getValue("animate");
			theme.matchedBracketAnimate =
				Boolean.parseBoolean(animate);
		} else if ("hyperlinks".equals(qName)) {
			String fg = attrs.getValue("fg");
			theme.hyperlinkFG = Theme.stringToColor(fg);
		} else if ("language".equals(qName)) {
			// Index is 1-based in the file, e.g. index="1" sets secondaryLanguages[0]. A missing
			// index throws. Indexes past the array length are ignored.
			int index = Integer.parseInt(attrs.getValue("index"));
			--index; // For base 0 arrays.
			if (theme.secondaryLanguages.length>index) {
				Color bg = Theme.stringToColor(attrs.getValue("bg"));
				theme.secondaryLanguages[index] = bg;
			} // End of if (theme.secondaryLanguages.length>index).
		} else if ("selection".equals(qName)) {
			String useFGStr = attrs.getValue("useFG");
			boolean useFG = Boolean.parseBoolean(useFGStr);
			theme.useSelctionFG = useFG;
			String fg = attrs.getValue("fg");
			theme.selectionFG = Theme.stringToColor(fg,
										Theme.getDefaultSelectionFG());
			String bg = attrs.getValue("bg");
			theme.selectionBG = Theme.stringToColor(bg,
										Theme.getDefaultSelectionBG());
			String roundedEdges = attrs.getValue("roundedEdges");
			theme.selectionRoundedEdges =
				Boolean.parseBoolean(roundedEdges);
		} else if ("tokenStyles".equals(qName)) {
			// The scheme is built from the base font current at this point, so baseFont must come
			// before tokenStyles. Style elements write into this scheme, so they must come after
			// it.
			theme.scheme = new SyntaxScheme(theme.baseFont, false);
		} else if ("style".equals(qName)) {
			// The token attribute names a public field of Token. An unknown name is reported and
			// the element skipped. A null name makes getField throw a runtime exception, which is
			// rethrown and aborts the load.
			String tokenType = attrs.getValue("token");
			Field field = null;
			try {
				field = Token.class.getField(tokenType);
			} catch (RuntimeException re) {
				throw re;
			} catch (Exception e) {
				System.err.println("Invalid token type: " + tokenType);
				return;
			}
			// Fields that are not int are ignored.
			if (field.getType() == Integer.TYPE) {
				int tokenTypeOrdinal = 0;
				try {
					tokenTypeOrdinal = field.getInt(theme.scheme);
				} catch (IllegalArgumentException | IllegalAccessException e) {
					e.printStackTrace();
					return;
				}
				String fg = attrs.getValue("fg");
				Color color = Theme.stringToColor(fg);
				theme.scheme.getStyle(tokenTypeOrdinal).foreground = color;
				String bg = attrs.getValue("bg");
				color = Theme.stringToColor(bg);
				theme.scheme.getStyle(tokenTypeOrdinal).background = color;
				// Starts from the theme's base font, not the style's existing font. A new family
				// keeps the base style and size.
				Font baseFont = theme.baseFont;
				String fontFamily = attrs.getValue("fontFamily");
				if (fontFamily != null) {
					baseFont = Theme.getFont(fontFamily,
											baseFont.getStyle(),
											baseFont.getSize());
				}
				String size = attrs.getValue("fontSize");
				if (size != null) {
					try {
						float fontSize = Float.parseFloat(size);
						// Sizes below 1 are raised to 1, e.g. fontSize="0" gives 1pt. An
						// unparseable size is printed and the font keeps its size.
						baseFont = baseFont.deriveFont(Math.max(fontSize, 1f));
					} catch (NumberFormatException nfe) {
						nfe.printStackTrace();
					}
				}
				theme.scheme.getStyle(tokenTypeOrdinal).font = baseFont;
				boolean styleChanged = false;
				boolean bold = false;
				boolean italic = false;
				String boldStr = attrs.getValue("bold");
				if (boldStr != null) {
					bold = Boolean.parseBoolean(boldStr);
					styleChanged = true;
				}
				String italicStr = attrs.getValue("italic");
				if (italicStr != null) {
					italic = Boolean.parseBoolean(italicStr);
					styleChanged = true;
				}
				// The style replaces the base style rather than adding to it. E.g. bold="true"
				// alone on an italic base gives BOLD, not BOLD|ITALIC.
				if (styleChanged) {
					int style = Font.PLAIN;
					if (bold) {
						style |= Font.BOLD;
					}
					if (italic) {
						style |= Font.ITALIC;
					}
					Font font = theme.scheme.getStyle(tokenTypeOrdinal).font;
					theme.scheme.getStyle(tokenTypeOrdinal).font =
							font.deriveFont(style);
				}
				// Underline is left unchanged when the attribute is absent.
				String underlineStr = attrs.getValue("underline");
				if (underlineStr != null) {
					boolean underline = Boolean.parseBoolean(underlineStr);
					theme.scheme.getStyle(tokenTypeOrdinal).underline =
							underline;
				}
			}
		}

	}


	/**
	 * Throws any warning that occurs.
	 *
	 * @param e Error/warning information.
	 * @exception SAXParseException Thrown on all errors/warnings.
	 */
	@Override
	public void warning(SAXParseException e) throws SAXParseException {
		// Warnings also abort the load.
		throw e;
	}


}
