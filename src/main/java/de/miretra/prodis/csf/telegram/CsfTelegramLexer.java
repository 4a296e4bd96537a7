/*
 * An ANTLR runtime lexer that classifies characters one at a time. mTokens consumes one char, and
 * tokenType and escape may consume more before the token type is set in the inherited type field.
 * Only CRLF pairs and escape sequences span more than one char, so the parser has to assemble
 * words and numbers from single-char tokens.
 */
package de.miretra.prodis.csf.telegram;

import org.antlr.runtime.CharStream;
import org.antlr.runtime.Lexer;

/**
 * Lexer for CSF telegram text, feeding the {@link CsfTelegramParser}. Every character of the input
 * becomes part of a token (nothing is hidden), and the token types are the constants of the parser.
 * Escape sequences start with a backslash: <code>\\ \{ \} \; \/ \"</code>, the control sequences
 * <code>\r \n \t \b \a \f</code>, <code>\xhh</code> (one char), <code>\hhhhh...</code> (hex chars
 * up to the end of a string) and octal <code>\NNN</code>.
 */
public class CsfTelegramLexer extends Lexer {

    public CsfTelegramLexer(final CharStream input) {
        super(input);
    }

    public String getGrammarFileName() {
        return "CsfTelegram.g";
    }

    /**
     * The first char is always consumed before its type is decided, so each token advances the
     * input by at least one char.
     */
    public void mTokens() {
        final int c = input.LA(1);
        input.consume();
        type = tokenType(c);
    }

    /**
     * Determines the type of the token starting with the already consumed char c and consumes the
     * rest of the token.
     */
    private int tokenType(final int c) {
        switch (c) {
            case '\\':
                return escape();
            case '{':
                return CsfTelegramParser.T_BEGIN;
            case '}':
                return CsfTelegramParser.T_END;
            case ';':
                return CsfTelegramParser.VAL_SEP;
            case '/':
                return CsfTelegramParser.SLASH;
            case '"':
                return CsfTelegramParser.TEXT_BR;
            case '\'':
                return CsfTelegramParser.SIMPLE_TEXT_BR;
            case '0':
                return CsfTelegramParser.ZERO;
            case 'e':
            case 'E':
                return CsfTelegramParser.EXP;
            case '-':
                return CsfTelegramParser.MINUS;
            case '+':
                return CsfTelegramParser.PLUS;
            case '.':
                return CsfTelegramParser.DEC_SEP;
            case '_':
                return CsfTelegramParser.UNDERLINE;
            case ' ':
            case '\t':
                return CsfTelegramParser.WS;
            // A CR followed by LF becomes one CRLF token. A lone CR and a lone LF are CRLF tokens
            // as well.
            case '\r':
                if (input.LA(1) == '\n') {
                    input.consume();
                }
                return CsfTelegramParser.CRLF;
            case '\n':
                return CsfTelegramParser.CRLF;
            default:
                break;
        }
        // '0' was already taken as ZERO, so DIGIT covers only 1 to 9.
        if (c >= '1' && c <= '9') {
            return CsfTelegramParser.DIGIT;
        }
        // Reached only for a to f and A to F, apart from e and E, which the switch returned as
        // EXP. So b gives HEX_NUM_LETTER and g gives OTHER_LETTER.
        if (isHexDigit(c) && c > '9') {
            return CsfTelegramParser.HEX_NUM_LETTER;
        }
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return CsfTelegramParser.OTHER_LETTER;
        }
        // Tab, CR and LF were handled above, so the rest of the chars below space, and DEL, are
        // CTRL_CHAR. Everything else, including non-ASCII letters, is OTHER_CHAR.
        if (c < ' ' || c == 0x7f) {
            return CsfTelegramParser.CTRL_CHAR;
        }
        return CsfTelegramParser.OTHER_CHAR;
    }

    /**
     * The backslash is consumed; reads the sequence it starts. A backslash that starts no known
     * sequence is an ESCAPE token of its own.
     */
    private int escape() {
        // LA(1) is the char after the backslash. The simple cases leave it for the shared consume
        // at the end, so a sequence like \{ is two chars. The branches that return early have
        // already consumed everything they take.
        final int next = input.LA(1);
        int result;
        switch (next) {
            case '\\':
                result = CsfTelegramParser.ESCAPE_SEQ;
                break;
            case '{':
                result = CsfTelegramParser.ESC_T_BEGIN;
                break;
            case '}':
                result = CsfTelegramParser.ESC_T_END;
                break;
            case ';':
                result = CsfTelegramParser.ESC_VAL_SEP;
                break;
            case '/':
                result = CsfTelegramParser.ESC_SLASH;
                break;
            case '"':
                result = CsfTelegramParser.ESC_TEXT_BR;
                break;
            case 'r':
                result = CsfTelegramParser.CR_SEQ;
                break;
            case 'n':
                result = CsfTelegramParser.LF_SEQ;
                break;
            case 't':
                result = CsfTelegramParser.TAB_SEQ;
                break;
            case 'b':
                result = CsfTelegramParser.BACKSP_SEQ;
                break;
            case 'a':
                result = CsfTelegramParser.BEEP_SEQ;
                break;
            case 'f':
                result = CsfTelegramParser.NEW_PAGE_SEQ;
                break;
            case 'x':
                // x is still unconsumed, so LA(2) and LA(3) are the two hex digits. If either is
                // missing, the backslash alone becomes ESCAPE, and x is lexed next as
                // OTHER_LETTER.
                if (!isHexDigit(input.LA(2)) || !isHexDigit(input.LA(3))) {
                    return CsfTelegramParser.ESCAPE;
                }
                // These two calls consume x and the first digit, and the shared consume takes the
                // second digit. For example, \x4A is four chars.
                input.consume();
                input.consume();
                result = CsfTelegramParser.HEX_CHAR;
                break;
            case 'h':
                // Consumes h and then any run of hex digits, which may be empty, so a bare \h is
                // HEX_CHARS too.
                input.consume();
                while (isHexDigit(input.LA(1))) {
                    input.consume();
                }
                return CsfTelegramParser.HEX_CHARS;
            default:
                // A backslash before any other char, such as \q or \8, becomes ESCAPE, and that
                // char is lexed on its own next.
                if (next < '0' || next > '7') {
                    return CsfTelegramParser.ESCAPE;
                }
                // up to three octal digits
                for (int i = 0; i < 2 && input.LA(2) >= '0' && input.LA(2) <= '7'; i++) {
                    input.consume();
                }
                result = CsfTelegramParser.OCTAL_NUM;
                break;
        }
        input.consume();
        return result;
    }

    private static boolean isHexDigit(final int c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }
}
