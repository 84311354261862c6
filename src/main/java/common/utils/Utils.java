package common.utils;

// String helpers of the session beans: SQL literals, HTML/XML entities, blanks and the tenant.
public class Utils {

  private static final String[] CHARS = {"&", "<", ">", "\"", "'"};
  private static final String[] ENTITIES = {"&amp;", "&lt;", "&gt;", "&quot;", "&#39;"};

  // Doubles the single quotes of a value that is pasted into an SQL literal.
  public static String pasteStr(String s) {
    return s == null ? "" : s.replace("'", "''");
  }

  // Writes & < > " ' as their entities.
  public static String specialChar(String s) {
    if (s == null) {
      return "";
    }
    for (int i = 0; i < CHARS.length; i++) {
      s = s.replace(CHARS[i], ENTITIES[i]);
    }
    return s;
  }

  // Turns the entities of specialChar back into & < > " '.
  public static String specialReal(String s) {
    if (s == null) {
      return "";
    }
    for (int i = CHARS.length - 1; i >= 0; i--) {
      s = s.replace(ENTITIES[i], CHARS[i]);
    }
    return s;
  }

  // Escapes the text of an XML element.
  public static String specialCharForXml(String s) {
    return specialChar(s);
  }

  public static String nullToSpace(String s) {
    return s == null ? "" : s.trim();
  }

  public static String nullToDefault(String s, String defaultValue) {
    return s == null || s.trim().isEmpty() ? defaultValue : s.trim();
  }

  // The tenant that a database URL names: the text after its last "/", DBA when blank.
  public static String getTenantID(String dbURL) {
    return nullToDefault(dbURL == null ? null : dbURL.substring(dbURL.lastIndexOf('/') + 1), "DBA");
  }
}
