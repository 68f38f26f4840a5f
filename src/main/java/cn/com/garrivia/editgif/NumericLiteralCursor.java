package cn.com.garrivia.editgif;

import com.google.common.base.CharMatcher;
import com.google.common.base.Preconditions;

/**
 * Cursor over a string; also carries the radix of a parsed numeric literal.
 */
public final class NumericLiteralCursor {
  /** The current position. */
  public int position;

  /** The string data. */
  public final String text;

  /**
   * Creates a cursor at an explicit start position.
   */
  public NumericLiteralCursor(final String string, int position) {
    this.text = string;
    this.position = position;
  }

  /**
   * Creates a {@link NumericLiteralCursor} from the given literal.
   */
  public static NumericLiteralCursor fromLiteral(final String hexString) {
    // An empty literal is rejected before any prefix checks.
    if (hexString.length() == 0) {
      throw new NumberFormatException("empty string");
    }
    final char firstChar = hexString.charAt(0);
    int radix = 10;

    NumericLiteralCursor p;
    // Strips the prefix and picks the radix. For example, "0x1F" gives text "1F" and radix 16,
    // "#FF" gives "FF" and 16, "017" gives "17" and 8, and a plain "0" stays decimal.
    if (hexString.startsWith("0x") || hexString.startsWith("0X")) {
      radix = 16;
      p = new NumericLiteralCursor(hexString.substring(2));
    } else if (firstChar == '#') {
      radix = 16;
      p = new NumericLiteralCursor(hexString.substring(1));
    } else if (firstChar == '0' && hexString.length() > 1) {
      radix = 8;
      p = new NumericLiteralCursor(hexString.substring(1));
    } else {
      p = new NumericLiteralCursor(hexString);
    }
    // The position field holds the radix here, not an index, so "0x1F" yields position 16.
    p.position = radix; // 进行复用
    return p;
  }

  /**
   * Checks that the next character is the given character and consumes it.
   */
  public void consume(char ch) {
    // Throws IllegalStateException when the input is exhausted or the next character does not
    // match.
    Preconditions.checkState(hasRemaining());
    Preconditions.checkState(peekChar() == ch);
    position++;
  }

  /**
   * Matches a non-empty set of characters specified by the given matcher.
   *
   * @param matcher the characters to read
   * @return the sequence of characters that were matched by the given matcher
   * @throws IllegalStateException if no characters remain or none could be matched
   */
  public String readRequired(CharMatcher matcher) {
    int start = position;
    String result = readWhile(matcher);
    // Requires at least one character to have been consumed.
    Preconditions.checkState(position != start);
    return result;
  }

  /**
   * Matches a possibly-empty set of characters specified by the given matcher.
   *
   * @param matcher the characters to read
   * @return the sequence of characters that were matched by the given matcher
   * @throws IllegalStateException if no characters remain
   */
  public String readWhile(CharMatcher matcher) {
    Preconditions.checkState(hasRemaining());
    int start = position;
    CharMatcher inverse = matcher.negate();

    // indexIn returns -1 when every remaining character matches. The position then becomes -1 and
    // the rest of the text is returned.
    position = inverse.indexIn(text, start);

    return hasRemaining() 
        ? text.substring(start, position)
        : text.substring(start);    
  }

  /**
   * Returns whether the current position lies within the text.
   */
  public boolean hasRemaining() {
    // Returns false for -1, the value that marks a fully consumed text.
    return position >= 0 && position < text.length();
  }

  /**
   * Returns the character at the current position, without advancing
   * the current position.
   */
  public char peekChar() {
    Preconditions.checkState(hasRemaining());
    return text.charAt(position);
  }

  /**
   * Creates a cursor at the start of the text.
   */
  public NumericLiteralCursor(final String text) {
    this.position = 0;
    this.text = text;
  }
}
