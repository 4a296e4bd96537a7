package de.miretra.prodis.csf.telegram;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.antlr.runtime.BaseRecognizer;
import org.antlr.runtime.BitSet;
import org.antlr.runtime.DFA;
import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.IntStream;
import org.antlr.runtime.MismatchedSetException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.TreeAdaptor;

public class CsfTelegramParser extends org.antlr.runtime.Parser {
    public static final String[] tokenNames = new String[]{"<invalid>", "<EOR>", "<DOWN>", "<UP>", "ESCAPE", "HEX_NUM_LETTER", "DIGIT", "ZERO", "EXP", "HEX_CHAR", "HEX_CHARS", "OCTAL_NUM", "CR_SEQ", "LF_SEQ", "TAB_SEQ", "BACKSP_SEQ", "BEEP_SEQ", "NEW_PAGE_SEQ", "ESCAPE_SEQ", "T_BEGIN", "ESC_T_BEGIN", "T_END", "ESC_T_END", "VAL_SEP", "ESC_VAL_SEP", "SLASH", "ESC_SLASH", "TEXT_BR", "ESC_TEXT_BR", "SIMPLE_TEXT_BR", "ESC_SIMPLE_TEXT_BR", "OTHER_LETTER", "CRLF", "MINUS", "PLUS", "DEC_SEP", "UNDERLINE", "WS", "CTRL_CHAR", "OTHER_CHAR"};
    public static final int EOF = -1;
    public static final int ESCAPE = 4;
    public static final int HEX_NUM_LETTER = 5;
    public static final int DIGIT = 6;
    public static final int ZERO = 7;
    public static final int EXP = 8;
    public static final int HEX_CHAR = 9;
    public static final int HEX_CHARS = 10;
    public static final int OCTAL_NUM = 11;
    public static final int CR_SEQ = 12;
    public static final int LF_SEQ = 13;
    public static final int TAB_SEQ = 14;
    public static final int BACKSP_SEQ = 15;
    public static final int BEEP_SEQ = 16;
    public static final int NEW_PAGE_SEQ = 17;
    public static final int ESCAPE_SEQ = 18;
    public static final int T_BEGIN = 19;
    public static final int ESC_T_BEGIN = 20;
    public static final int T_END = 21;
    public static final int ESC_T_END = 22;
    public static final int VAL_SEP = 23;
    public static final int ESC_VAL_SEP = 24;
    public static final int SLASH = 25;
    public static final int ESC_SLASH = 26;
    public static final int TEXT_BR = 27;
    public static final int ESC_TEXT_BR = 28;
    public static final int SIMPLE_TEXT_BR = 29;
    public static final int ESC_SIMPLE_TEXT_BR = 30;
    public static final int OTHER_LETTER = 31;
    public static final int CRLF = 32;
    public static final int MINUS = 33;
    public static final int PLUS = 34;
    public static final int DEC_SEP = 35;
    public static final int UNDERLINE = 36;
    public static final int WS = 37;
    public static final int CTRL_CHAR = 38;
    public static final int OTHER_CHAR = 39;

    public CsfTelegramParser(TokenStream input) {
        super(input);
    }

    protected TreeAdaptor adaptor = new CommonTreeAdaptor();

    public void setTreeAdaptor(TreeAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    public TreeAdaptor getTreeAdaptor() {
        return adaptor;
    }

    public String[] getTokenNames() {
        return tokenNames;
    }

    public String getGrammarFileName() {
        return "C:\\dev\\code\\features\\rts.libs\\trunk\\plugins\\de.dsa.csf\\src\\antlr\\CsfTelegram.g";
    }

    // Fails immediately with a descriptive exception instead of recovering from the mismatch.
    // The position is the char index of the offending token; at the end of the input it is the text length.
    protected void mismatch(IntStream input, int ttype, BitSet follow) throws RecognitionException {
        String text = ((Object) input).toString();
        Token token = ((TokenStream) input).LT(1);
        int pos = token.getType() == Token.EOF ? text.length() : ((org.antlr.runtime.CommonToken) token).getStartIndex();
        String current_expr = (new StringBuilder()).append("Expression in '").append(input).append("' at position ").append(pos).append(" ('").append(pos < text.length() ? String.valueOf(text.charAt(pos)) : "<EOF>").append("') does not match!\n").append("After:").append(text.substring(0, pos)).toString();
        if (pos < text.length())
            current_expr = (new StringBuilder()).append(current_expr).append("\nBefore:").append(text.substring(pos + 1)).toString();
        throw new TelegramParserException(current_expr);
    }

    public static class cfs_return extends ParserRuleReturnScope {
        public List theTelegrams;
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final cfs_return cfs() throws RecognitionException {
        cfs_return retval;
        telegram_return telegram1;
        telegram_end_return telegram_end2;
        file_end_return file_end3;
        retval = new cfs_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        telegram1 = null;
        telegram_end2 = null;
        file_end3 = null;
        try {
            root_0 = adaptor.nil();
            retval.theTelegrams = new ArrayList();
            loop1:
            do {
                int alt1;
                alt1 = 2;
                int LA1_0 = input.LA(1);
                if (LA1_0 == 5 || LA1_0 == 8 || LA1_0 == 31)
                    alt1 = 1;
                switch (alt1) {
                    default:
                        break loop1;

                    case 1:
                        pushFollow(FOLLOW_telegram_in_cfs595);
                        telegram1 = telegram();
                        _fsp--;
                        adaptor.addChild(root_0, telegram1.getTree());
                        ParsedTelegramValue.parserlog("telegram:", input.toString(telegram1.start, telegram1.stop));
                        CsfTelegram theTelegram = telegram1.tg;
                        pushFollow(FOLLOW_telegram_end_in_cfs606);
                        telegram_end2 = telegram_end();
                        _fsp--;
                        adaptor.addChild(root_0, telegram_end2.getTree());
                        ParsedTelegramValue.parserlog("telegram_end:", input.toString(telegram_end2.start, telegram_end2.stop));
                        retval.theTelegrams.add(theTelegram);
                        break;
                }
            } while (true);
            pushFollow(FOLLOW_file_end_in_cfs616);
            file_end3 = file_end();
            _fsp--;
            adaptor.addChild(root_0, file_end3.getTree());
            ParsedTelegramValue.parserlog("file_end:", "<EOF>");
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class telegram_return extends ParserRuleReturnScope {
        public CsfTelegram tg;
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final telegram_return telegram() throws RecognitionException {
        telegram_return retval;
        telname_return telname4;
        start_return start5;
        values_return values6;
        end_return end7;
        retval = new telegram_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        telname4 = null;
        start5 = null;
        values6 = null;
        end7 = null;
        try {
            root_0 = adaptor.nil();
            pushFollow(FOLLOW_telname_in_telegram632);
            telname4 = telname();
            _fsp--;
            adaptor.addChild(root_0, telname4.getTree());
            ParsedTelegramValue.parserlog("telname:", input.toString(telname4.start, telname4.stop));
            retval.tg = new CsfTelegram(input.toString(telname4.start, telname4.stop));
            pushFollow(FOLLOW_start_in_telegram643);
            start5 = start();
            _fsp--;
            adaptor.addChild(root_0, start5.getTree());
            ParsedTelegramValue.parserlog("start:", input.toString(start5.start, start5.stop));
            pushFollow(FOLLOW_values_in_telegram654);
            values6 = values();
            _fsp--;
            adaptor.addChild(root_0, values6.getTree());
            ParsedTelegramValue.parserlog("values:", input.toString(values6.start, values6.stop));
            retval.tg.addValues(values6.valList);
            pushFollow(FOLLOW_end_in_telegram664);
            end7 = end();
            _fsp--;
            adaptor.addChild(root_0, end7.getTree());
            ParsedTelegramValue.parserlog("end:", input.toString(end7.start, end7.stop));
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class telname_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final telname_return telname() throws RecognitionException {
        telname_return retval;
        letter_return letter8;
        letter_return letter9;
        digit_return digit10;
        zero_return zero11;
        underline_return underline12;
        retval = new telname_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        letter8 = null;
        letter9 = null;
        digit10 = null;
        zero11 = null;
        underline12 = null;
        try {
            root_0 = adaptor.nil();
            pushFollow(FOLLOW_letter_in_telname675);
            letter8 = letter();
            _fsp--;
            adaptor.addChild(root_0, letter8.getTree());
            loop2:
            do {
                int alt2;
                alt2 = 5;
                switch (input.LA(1)) {
                    case 5:
                    case 8:
                    case 31:
                        alt2 = 1;
                        break;

                    case 6:
                        alt2 = 2;
                        break;

                    case 7:
                        alt2 = 3;
                        break;

                    case 36:
                        alt2 = 4;
                        break;

                    default:
                        break;
                }
                switch (alt2) {
                    default:
                        break loop2;

                    case 1:
                        pushFollow(FOLLOW_letter_in_telname677);
                        letter9 = letter();
                        _fsp--;
                        adaptor.addChild(root_0, letter9.getTree());
                        break;

                    case 2:
                        pushFollow(FOLLOW_digit_in_telname679);
                        digit10 = digit();
                        _fsp--;
                        adaptor.addChild(root_0, digit10.getTree());
                        break;

                    case 3:
                        pushFollow(FOLLOW_zero_in_telname681);
                        zero11 = zero();
                        _fsp--;
                        adaptor.addChild(root_0, zero11.getTree());
                        break;

                    case 4:
                        pushFollow(FOLLOW_underline_in_telname683);
                        underline12 = underline();
                        _fsp--;
                        adaptor.addChild(root_0, underline12.getTree());
                        break;
                }
            } while (true);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class values_return extends ParserRuleReturnScope {
        public Collection valList;
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final values_return values() throws RecognitionException {
        values_return retval;
        value_return value13;
        val_sep_return val_sep14;
        telegram_return telegram15;
        crlf_return crlf16;
        ws_return ws17;
        retval = new values_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        value13 = null;
        val_sep14 = null;
        telegram15 = null;
        crlf16 = null;
        ws17 = null;
        try {
            root_0 = adaptor.nil();
            retval.valList = new ArrayList();
            loop3:
            do {
                int alt3;
                alt3 = 5;
                switch (input.LA(1)) {
                    case 6:
                    case 7:
                    case 27:
                    case 33:
                    case 34:
                        alt3 = 1;
                        break;

                    case 5:
                    case 8:
                    case 31:
                        alt3 = 2;
                        break;

                    case 32:
                        alt3 = 3;
                        break;

                    case 37:
                        alt3 = 4;
                        break;

                    default:
                        break;
                }
                switch (alt3) {
                    default:
                        break loop3;

                    case 1:
                        pushFollow(FOLLOW_value_in_values707);
                        value13 = value();
                        _fsp--;
                        adaptor.addChild(root_0, value13.getTree());
                        ParsedTelegramValue.parserlog("value:", input.toString(value13.start, value13.stop));
                        retval.valList.add(value13.v);
                        pushFollow(FOLLOW_val_sep_in_values720);
                        val_sep14 = val_sep();
                        _fsp--;
                        adaptor.addChild(root_0, val_sep14.getTree());
                        ParsedTelegramValue.parserlog("val_sep:", input.toString(val_sep14.start, val_sep14.stop));
                        break;

                    case 2:
                        pushFollow(FOLLOW_telegram_in_values732);
                        telegram15 = telegram();
                        _fsp--;
                        adaptor.addChild(root_0, telegram15.getTree());
                        ParsedTelegramValue.parserlog("telegram:", input.toString(telegram15.start, telegram15.stop));
                        retval.valList.add(new ParsedTelegramValue(telegram15.tg, input.toString(telegram15.start, telegram15.stop)));
                        break;

                    case 3:
                        pushFollow(FOLLOW_crlf_in_values746);
                        crlf16 = crlf();
                        _fsp--;
                        adaptor.addChild(root_0, crlf16.getTree());
                        ParsedTelegramValue.parserlog("crlf:", "<CRLF>");
                        break;

                    case 4:
                        pushFollow(FOLLOW_ws_in_values760);
                        ws17 = ws();
                        _fsp--;
                        adaptor.addChild(root_0, ws17.getTree());
                        ParsedTelegramValue.parserlog("ws:", "<WHITESPACE>");
                        break;
                }
            } while (true);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class value_return extends ParserRuleReturnScope {
        public ParsedTelegramValue v;
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final value_return value() throws RecognitionException {
        value_return retval;
        float_val_return float_val18;
        int_val_return int_val19;
        text_return text20;
        retval = new value_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        float_val18 = null;
        int_val19 = null;
        text20 = null;
        try {
            int alt4;
            alt4 = 3;
            alt4 = dfa4.predict(input);
            switch (alt4) {
                case 1:
                    root_0 = adaptor.nil();
                    pushFollow(FOLLOW_float_val_in_value793);
                    float_val18 = float_val();
                    _fsp--;
                    adaptor.addChild(root_0, float_val18.getTree());
                    ParsedTelegramValue.parserlog("float_val:", input.toString(float_val18.start, float_val18.stop));
                    retval.v = new ParsedTelegramValue(ParsedTelegramValue.strToFloat(input.toString(float_val18.start, float_val18.stop)), input.toString(float_val18.start, float_val18.stop));
                    break;

                case 2:
                    root_0 = adaptor.nil();
                    pushFollow(FOLLOW_int_val_in_value816);
                    int_val19 = int_val();
                    _fsp--;
                    adaptor.addChild(root_0, int_val19.getTree());
                    ParsedTelegramValue.parserlog("int_val:", input.toString(int_val19.start, int_val19.stop));
                    retval.v = new ParsedTelegramValue(ParsedTelegramValue.strToInt(input.toString(int_val19.start, int_val19.stop)), input.toString(int_val19.start, int_val19.stop));
                    break;

                case 3:
                    root_0 = adaptor.nil();
                    pushFollow(FOLLOW_text_in_value829);
                    text20 = text();
                    _fsp--;
                    adaptor.addChild(root_0, text20.getTree());
                    ParsedTelegramValue.parserlog("text:", input.toString(text20.start, text20.stop));
                    retval.v = new ParsedTelegramValue(text20.textStr, text20.textStr);
                    break;
            }
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class float_val_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final float_val_return float_val() throws RecognitionException {
        float_val_return retval;
        floatnum_return floatnum21;
        exp_return exp22;
        retval = new float_val_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        floatnum21 = null;
        exp22 = null;
        try {
            root_0 = adaptor.nil();
            pushFollow(FOLLOW_floatnum_in_float_val853);
            floatnum21 = floatnum();
            _fsp--;
            adaptor.addChild(root_0, floatnum21.getTree());
            ParsedTelegramValue.parserlog("floatnum:", input.toString(floatnum21.start, floatnum21.stop));
            int alt5;
            alt5 = 2;
            int LA5_0 = input.LA(1);
            if (LA5_0 == 8)
                alt5 = 1;
            switch (alt5) {
                case 1:
                    pushFollow(FOLLOW_exp_in_float_val861);
                    exp22 = exp();
                    _fsp--;
                    adaptor.addChild(root_0, exp22.getTree());
                    ParsedTelegramValue.parserlog("exp:", input.toString(exp22.start, exp22.stop));
                    break;
            }
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class int_val_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final int_val_return int_val() throws RecognitionException {
        int_val_return retval;
        intnum_return intnum23;
        retval = new int_val_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        intnum23 = null;
        try {
            root_0 = adaptor.nil();
            pushFollow(FOLLOW_intnum_in_int_val880);
            intnum23 = intnum();
            _fsp--;
            adaptor.addChild(root_0, intnum23.getTree());
            ParsedTelegramValue.parserlog("intnum:", input.toString(intnum23.start, intnum23.stop));
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class text_return extends ParserRuleReturnScope {
        public String textStr;
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final text_return text() throws RecognitionException {
        text_return retval;
        text_chars_return text_chars24;
        retval = new text_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        text_chars24 = null;
        try {
            root_0 = adaptor.nil();
            pushFollow(FOLLOW_text_chars_in_text903);
            text_chars24 = text_chars();
            _fsp--;
            adaptor.addChild(root_0, text_chars24.getTree());
            ParsedTelegramValue.parserlog("text_chars:", input.toString(text_chars24.start, text_chars24.stop));
            retval.textStr = text_chars24.charsBuff.toString();
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class telegram_end_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final telegram_end_return telegram_end() throws RecognitionException {
        telegram_end_return retval;
        crlf_return crlf25;
        retval = new telegram_end_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        crlf25 = null;
        try {
            root_0 = adaptor.nil();
            loop6:
            do {
                int alt6;
                alt6 = 2;
                int LA6_0 = input.LA(1);
                if (LA6_0 == 32)
                    alt6 = 1;
                switch (alt6) {
                    default:
                        break loop6;

                    case 1:
                        pushFollow(FOLLOW_crlf_in_telegram_end920);
                        crlf25 = crlf();
                        _fsp--;
                        adaptor.addChild(root_0, crlf25.getTree());
                        ParsedTelegramValue.parserlog("crlf:", "<CRLF>");
                        break;
                }
            } while (true);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class file_end_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final file_end_return file_end() throws RecognitionException {
        file_end_return retval;
        eof_return eof26;
        retval = new file_end_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        eof26 = null;
        try {
            root_0 = adaptor.nil();
            pushFollow(FOLLOW_eof_in_file_end939);
            eof26 = eof();
            _fsp--;
            adaptor.addChild(root_0, eof26.getTree());
            ParsedTelegramValue.parserlog("eof:", "<EOF>");
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class exp_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final exp_return exp() throws RecognitionException {
        exp_return retval;
        expsign_return expsign27;
        sign_return sign28;
        digit_return digit29;
        zero_return zero30;
        retval = new exp_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        expsign27 = null;
        sign28 = null;
        digit29 = null;
        zero30 = null;
        try {
            root_0 = adaptor.nil();
            pushFollow(FOLLOW_expsign_in_exp959);
            expsign27 = expsign();
            _fsp--;
            adaptor.addChild(root_0, expsign27.getTree());
            ParsedTelegramValue.parserlog("expsign:", input.toString(expsign27.start, expsign27.stop));
            int alt7;
            alt7 = 2;
            int LA7_0 = input.LA(1);
            if (LA7_0 >= 33 && LA7_0 <= 34)
                alt7 = 1;
            switch (alt7) {
                case 1:
                    pushFollow(FOLLOW_sign_in_exp969);
                    sign28 = sign();
                    _fsp--;
                    adaptor.addChild(root_0, sign28.getTree());
                    ParsedTelegramValue.parserlog("sign:", input.toString(sign28.start, sign28.stop));
                    break;
            }
            int cnt8;
            cnt8 = 0;
            loop8:
            do {
                int alt8;
                alt8 = 3;
                int LA8_0 = input.LA(1);
                if (LA8_0 == 6)
                    alt8 = 1;
                else if (LA8_0 == 7)
                    alt8 = 2;
                switch (alt8) {
                    case 1:
                        pushFollow(FOLLOW_digit_in_exp986);
                        digit29 = digit();
                        _fsp--;
                        adaptor.addChild(root_0, digit29.getTree());
                        ParsedTelegramValue.parserlog("digit:", input.toString(digit29.start, digit29.stop));
                        break;

                    case 2:
                        pushFollow(FOLLOW_zero_in_exp996);
                        zero30 = zero();
                        _fsp--;
                        adaptor.addChild(root_0, zero30.getTree());
                        ParsedTelegramValue.parserlog("zero:", input.toString(zero30.start, zero30.stop));
                        break;

                    default:
                        if (cnt8 >= 1)
                            break loop8;
                        EarlyExitException eee = new EarlyExitException(8, input);
                        throw eee;
                }
                cnt8++;
            } while (true);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class sign_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final sign_return sign() throws RecognitionException {
        sign_return retval;
        minus_return minus31;
        plus_return plus32;
        retval = new sign_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        minus31 = null;
        plus32 = null;
        try {
            int alt9;
            alt9 = 2;
            int LA9_0 = input.LA(1);
            if (LA9_0 == 33)
                alt9 = 1;
            else if (LA9_0 == 34)
                alt9 = 2;
            else {
                NoViableAltException nvae = new NoViableAltException("156:1: sign : ( minus | plus );", 9, 0, input);
                throw nvae;
            }
            switch (alt9) {
                case 1:
                    root_0 = adaptor.nil();
                    pushFollow(FOLLOW_minus_in_sign1014);
                    minus31 = minus();
                    _fsp--;
                    adaptor.addChild(root_0, minus31.getTree());
                    ParsedTelegramValue.parserlog("minus:", input.toString(minus31.start, minus31.stop));
                    break;

                case 2:
                    root_0 = adaptor.nil();
                    pushFollow(FOLLOW_plus_in_sign1023);
                    plus32 = plus();
                    _fsp--;
                    adaptor.addChild(root_0, plus32.getTree());
                    ParsedTelegramValue.parserlog("plus:", input.toString(plus32.start, plus32.stop));
                    break;
            }
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class letter_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final letter_return letter() throws RecognitionException {
        letter_return retval;
        other_letter_return other_letter33;
        expsign_return expsign34;
        hex_num_letter_return hex_num_letter35;
        retval = new letter_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        other_letter33 = null;
        expsign34 = null;
        hex_num_letter35 = null;
        try {
            int alt10;
            alt10 = 3;
            switch (input.LA(1)) {
                case 31:
                    alt10 = 1;
                    break;

                case 8:
                    alt10 = 2;
                    break;

                case 5:
                    alt10 = 3;
                    break;

                default:
                    NoViableAltException nvae = new NoViableAltException("159:1: letter : ( other_letter | expsign | hex_num_letter );", 10, 0, input);
                    throw nvae;
            }
            switch (alt10) {
                case 1:
                    root_0 = adaptor.nil();
                    pushFollow(FOLLOW_other_letter_in_letter1035);
                    other_letter33 = other_letter();
                    _fsp--;
                    adaptor.addChild(root_0, other_letter33.getTree());
                    ParsedTelegramValue.parserlog("other_letter:", input.toString(other_letter33.start, other_letter33.stop));
                    break;

                case 2:
                    root_0 = adaptor.nil();
                    pushFollow(FOLLOW_expsign_in_letter1044);
                    expsign34 = expsign();
                    _fsp--;
                    adaptor.addChild(root_0, expsign34.getTree());
                    ParsedTelegramValue.parserlog("expsign:", input.toString(expsign34.start, expsign34.stop));
                    break;

                case 3:
                    root_0 = adaptor.nil();
                    pushFollow(FOLLOW_hex_num_letter_in_letter1054);
                    hex_num_letter35 = hex_num_letter();
                    _fsp--;
                    adaptor.addChild(root_0, hex_num_letter35.getTree());
                    ParsedTelegramValue.parserlog("hex_num_letter:", input.toString(hex_num_letter35.start, hex_num_letter35.stop));
                    break;
            }
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class intnum_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final intnum_return intnum() throws RecognitionException {
        intnum_return retval;
        sign_return sign36;
        zero_return zero37;
        digit_return digit38;
        digit_return digit39;
        zero_return zero40;
        retval = new intnum_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        sign36 = null;
        zero37 = null;
        digit38 = null;
        digit39 = null;
        zero40 = null;
        try {
            root_0 = adaptor.nil();
            int alt11 = 2;
            int LA11_0 = input.LA(1);
            if (LA11_0 >= 33 && LA11_0 <= 34)
                alt11 = 1;
            switch (alt11) {
                case 1:
                    pushFollow(FOLLOW_sign_in_intnum1068);
                    sign36 = sign();
                    _fsp--;
                    adaptor.addChild(root_0, sign36.getTree());
                    break;
            }
            int alt13;
            alt13 = 2;
            int LA13_0 = input.LA(1);
            if (LA13_0 == 7)
                alt13 = 1;
            else if (LA13_0 == 6)
                alt13 = 2;
            else {
                NoViableAltException nvae = new NoViableAltException("163:17: ( zero | ( digit ( digit | zero )* ) )", 13, 0, input);
                throw nvae;
            }
            switch (alt13) {
                case 1:
                    pushFollow(FOLLOW_zero_in_intnum1072);
                    zero37 = zero();
                    _fsp--;
                    adaptor.addChild(root_0, zero37.getTree());
                    break;

                case 2:
                    pushFollow(FOLLOW_digit_in_intnum1075);
                    digit38 = digit();
                    _fsp--;
                    adaptor.addChild(root_0, digit38.getTree());
                    loop12:
                    do {
                        int alt12;
                        alt12 = 3;
                        int LA12_0 = input.LA(1);
                        if (LA12_0 == 6)
                            alt12 = 1;
                        else if (LA12_0 == 7)
                            alt12 = 2;
                        switch (alt12) {
                            case 1:
                                pushFollow(FOLLOW_digit_in_intnum1077);
                                digit39 = digit();
                                _fsp--;
                                adaptor.addChild(root_0, digit39.getTree());
                                break;

                            case 2:
                                pushFollow(FOLLOW_zero_in_intnum1079);
                                zero40 = zero();
                                _fsp--;
                                adaptor.addChild(root_0, zero40.getTree());
                                break;

                            default:
                                break loop12;
                        }
                    } while (true);
                    break;
            }
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class floatnum_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final floatnum_return floatnum() throws RecognitionException {
        floatnum_return retval;
        sign_return sign41;
        zero_return zero42;
        digit_return digit43;
        digit_return digit44;
        zero_return zero45;
        dec_sep_return dec_sep46;
        digit_return digit47;
        zero_return zero48;
        retval = new floatnum_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        sign41 = null;
        zero42 = null;
        digit43 = null;
        digit44 = null;
        zero45 = null;
        dec_sep46 = null;
        digit47 = null;
        zero48 = null;
        try {
            root_0 = adaptor.nil();
            int alt14 = 2;
            int LA14_0 = input.LA(1);
            if (LA14_0 >= 33 && LA14_0 <= 34)
                alt14 = 1;
            switch (alt14) {
                case 1:
                    pushFollow(FOLLOW_sign_in_floatnum1090);
                    sign41 = sign();
                    _fsp--;
                    adaptor.addChild(root_0, sign41.getTree());
                    break;
            }
            int alt16 = 2;
            int LA16_0 = input.LA(1);
            if (LA16_0 == 7)
                alt16 = 1;
            else if (LA16_0 == 6)
                alt16 = 2;
            else {
                NoViableAltException nvae = new NoViableAltException("164:18: ( zero | ( digit ( digit | zero )* ) )", 16, 0, input);
                throw nvae;
            }
            switch (alt16) {
                case 1:
                    pushFollow(FOLLOW_zero_in_floatnum1094);
                    zero42 = zero();
                    _fsp--;
                    adaptor.addChild(root_0, zero42.getTree());
                    break;

                case 2:
                    pushFollow(FOLLOW_digit_in_floatnum1097);
                    digit43 = digit();
                    _fsp--;
                    adaptor.addChild(root_0, digit43.getTree());
                    loop15:
                    do {
                        int alt15;
                        alt15 = 3;
                        int LA15_0 = input.LA(1);
                        if (LA15_0 == 6)
                            alt15 = 1;
                        else if (LA15_0 == 7)
                            alt15 = 2;
                        switch (alt15) {
                            case 1:
                                pushFollow(FOLLOW_digit_in_floatnum1099);
                                digit44 = digit();
                                _fsp--;
                                adaptor.addChild(root_0, digit44.getTree());
                                break;

                            case 2:
                                pushFollow(FOLLOW_zero_in_floatnum1101);
                                zero45 = zero();
                                _fsp--;
                                adaptor.addChild(root_0, zero45.getTree());
                                break;

                            default:
                                break loop15;
                        }
                    } while (true);
                    break;
            }
            pushFollow(FOLLOW_dec_sep_in_floatnum1107);
            dec_sep46 = dec_sep();
            _fsp--;
            adaptor.addChild(root_0, dec_sep46.getTree());
            int cnt17 = 0;
            loop17:
            do {
                int alt17;
                alt17 = 3;
                int LA17_0 = input.LA(1);
                if (LA17_0 == 6)
                    alt17 = 1;
                else if (LA17_0 == 7)
                    alt17 = 2;
                switch (alt17) {
                    case 1:
                        pushFollow(FOLLOW_digit_in_floatnum1111);
                        digit47 = digit();
                        _fsp--;
                        adaptor.addChild(root_0, digit47.getTree());
                        break;

                    case 2:
                        pushFollow(FOLLOW_zero_in_floatnum1113);
                        zero48 = zero();
                        _fsp--;
                        adaptor.addChild(root_0, zero48.getTree());
                        break;

                    default:
                        if (cnt17 >= 1)
                            break loop17;
                        EarlyExitException eee = new EarlyExitException(17, input);
                        throw eee;
                }
                cnt17++;
            } while (true);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class text_chars_return extends ParserRuleReturnScope {
        public StringBuffer charsBuff;
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final text_chars_return text_chars() throws RecognitionException {
        text_chars_return retval;
        text_begin_end_return text_begin_end49;
        tel_begin_return tel_begin50;
        tel_end_return tel_end51;
        slash_return slash52;
        sign_return sign53;
        dec_sep_return dec_sep54;
        ctrlchar_return ctrlchar55;
        ws_return ws56;
        esc_return esc57;
        val_sep_return val_sep58;
        digit_return digit59;
        zero_return zero60;
        letter_return letter61;
        esc_char_return esc_char62;
        ctrl_char_seq_return ctrl_char_seq63;
        other_char_return other_char64;
        underline_return underline65;
        hex_char_return hex_char66;
        octal_char_return octal_char67;
        hex_chars_return hex_chars68;
        text_begin_end_return text_begin_end69;
        retval = new text_chars_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        text_begin_end49 = null;
        tel_begin50 = null;
        tel_end51 = null;
        slash52 = null;
        sign53 = null;
        dec_sep54 = null;
        ctrlchar55 = null;
        ws56 = null;
        esc57 = null;
        val_sep58 = null;
        digit59 = null;
        zero60 = null;
        letter61 = null;
        esc_char62 = null;
        ctrl_char_seq63 = null;
        other_char64 = null;
        underline65 = null;
        hex_char66 = null;
        octal_char67 = null;
        hex_chars68 = null;
        text_begin_end69 = null;
        try {
            root_0 = adaptor.nil();
            pushFollow(FOLLOW_text_begin_end_in_text_chars1129);
            text_begin_end49 = text_begin_end();
            _fsp--;
            adaptor.addChild(root_0, text_begin_end49.getTree());
            ParsedTelegramValue.parserlog("text_begin_end:", "\" <BEGIN>");
            retval.charsBuff = new StringBuffer();
            loop18:
            do {
                int alt18;
                alt18 = 19;
                switch (input.LA(1)) {
                    case 19:
                        alt18 = 1;
                        break;

                    case 21:
                        alt18 = 2;
                        break;

                    case 25:
                        alt18 = 3;
                        break;

                    case 33:
                    case 34:
                        alt18 = 4;
                        break;

                    case 35:
                        alt18 = 5;
                        break;

                    case 38:
                        alt18 = 6;
                        break;

                    case 37:
                        alt18 = 7;
                        break;

                    case 4:
                        alt18 = 8;
                        break;

                    case 23:
                        alt18 = 9;
                        break;

                    case 6:
                        alt18 = 10;
                        break;

                    case 7:
                        alt18 = 11;
                        break;

                    case 5:
                    case 8:
                    case 31:
                        alt18 = 12;
                        break;

                    case 18:
                    case 20:
                    case 22:
                    case 24:
                    case 26:
                    case 28:
                        alt18 = 13;
                        break;

                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                        alt18 = 14;
                        break;

                    case 29:
                    case 39:
                        alt18 = 15;
                        break;

                    case 36:
                        alt18 = 16;
                        break;

                    case 9:
                        alt18 = 17;
                        break;

                    case 11:
                        alt18 = 18;
                        break;

                    default:
                        break;
                }
                switch (alt18) {
                    default:
                        break loop18;

                    case 1:
                        pushFollow(FOLLOW_tel_begin_in_text_chars1142);
                        tel_begin50 = tel_begin();
                        _fsp--;
                        adaptor.addChild(root_0, tel_begin50.getTree());
                        ParsedTelegramValue.parserlog("tel_begin:", input.toString(tel_begin50.start, tel_begin50.stop));
                        retval.charsBuff.append(input.toString(tel_begin50.start, tel_begin50.stop));
                        break;

                    case 2:
                        pushFollow(FOLLOW_tel_end_in_text_chars1155);
                        tel_end51 = tel_end();
                        _fsp--;
                        adaptor.addChild(root_0, tel_end51.getTree());
                        ParsedTelegramValue.parserlog("tel_end:", input.toString(tel_end51.start, tel_end51.stop));
                        retval.charsBuff.append(input.toString(tel_end51.start, tel_end51.stop));
                        break;

                    case 3:
                        pushFollow(FOLLOW_slash_in_text_chars1168);
                        slash52 = slash();
                        _fsp--;
                        adaptor.addChild(root_0, slash52.getTree());
                        ParsedTelegramValue.parserlog("slash:", input.toString(slash52.start, slash52.stop));
                        retval.charsBuff.append(input.toString(slash52.start, slash52.stop));
                        break;

                    case 4:
                        pushFollow(FOLLOW_sign_in_text_chars1182);
                        sign53 = sign();
                        _fsp--;
                        adaptor.addChild(root_0, sign53.getTree());
                        ParsedTelegramValue.parserlog("sign:", input.toString(sign53.start, sign53.stop));
                        retval.charsBuff.append(input.toString(sign53.start, sign53.stop));
                        break;

                    case 5:
                        pushFollow(FOLLOW_dec_sep_in_text_chars1196);
                        dec_sep54 = dec_sep();
                        _fsp--;
                        adaptor.addChild(root_0, dec_sep54.getTree());
                        ParsedTelegramValue.parserlog("dec_sep:", input.toString(dec_sep54.start, dec_sep54.stop));
                        retval.charsBuff.append(input.toString(dec_sep54.start, dec_sep54.stop));
                        break;

                    case 6:
                        pushFollow(FOLLOW_ctrlchar_in_text_chars1209);
                        ctrlchar55 = ctrlchar();
                        _fsp--;
                        adaptor.addChild(root_0, ctrlchar55.getTree());
                        ParsedTelegramValue.parserlog("ctrlchar:", input.toString(ctrlchar55.start, ctrlchar55.stop));
                        retval.charsBuff.append(input.toString(ctrlchar55.start, ctrlchar55.stop));
                        break;

                    case 7:
                        pushFollow(FOLLOW_ws_in_text_chars1222);
                        ws56 = ws();
                        _fsp--;
                        adaptor.addChild(root_0, ws56.getTree());
                        ParsedTelegramValue.parserlog("ws:", input.toString(ws56.start, ws56.stop));
                        retval.charsBuff.append(input.toString(ws56.start, ws56.stop));
                        break;

                    case 8:
                        pushFollow(FOLLOW_esc_in_text_chars1237);
                        esc57 = esc();
                        _fsp--;
                        adaptor.addChild(root_0, esc57.getTree());
                        ParsedTelegramValue.parserlog("esc:", input.toString(esc57.start, esc57.stop));
                        retval.charsBuff.append(input.toString(esc57.start, esc57.stop));
                        break;

                    case 9:
                        pushFollow(FOLLOW_val_sep_in_text_chars1252);
                        val_sep58 = val_sep();
                        _fsp--;
                        adaptor.addChild(root_0, val_sep58.getTree());
                        ParsedTelegramValue.parserlog("val_sep:", input.toString(val_sep58.start, val_sep58.stop));
                        retval.charsBuff.append(input.toString(val_sep58.start, val_sep58.stop));
                        break;

                    case 10:
                        pushFollow(FOLLOW_digit_in_text_chars1266);
                        digit59 = digit();
                        _fsp--;
                        adaptor.addChild(root_0, digit59.getTree());
                        ParsedTelegramValue.parserlog("digit:", input.toString(digit59.start, digit59.stop));
                        retval.charsBuff.append(input.toString(digit59.start, digit59.stop));
                        break;

                    case 11:
                        pushFollow(FOLLOW_zero_in_text_chars1281);
                        zero60 = zero();
                        _fsp--;
                        adaptor.addChild(root_0, zero60.getTree());
                        ParsedTelegramValue.parserlog("digit:", input.toString(zero60.start, zero60.stop));
                        retval.charsBuff.append(input.toString(zero60.start, zero60.stop));
                        break;

                    case 12:
                        pushFollow(FOLLOW_letter_in_text_chars1303);
                        letter61 = letter();
                        _fsp--;
                        adaptor.addChild(root_0, letter61.getTree());
                        ParsedTelegramValue.parserlog("letter:", input.toString(letter61.start, letter61.stop));
                        retval.charsBuff.append(input.toString(letter61.start, letter61.stop));
                        break;

                    case 13:
                        pushFollow(FOLLOW_esc_char_in_text_chars1318);
                        esc_char62 = esc_char();
                        _fsp--;
                        adaptor.addChild(root_0, esc_char62.getTree());
                        ParsedTelegramValue.parserlog("esc_char:", input.toString(esc_char62.start, esc_char62.stop));
                        retval.charsBuff.append(input.toString(esc_char62.start, esc_char62.stop).charAt(1));
                        break;

                    case 14:
                        pushFollow(FOLLOW_ctrl_char_seq_in_text_chars1335);
                        ctrl_char_seq63 = ctrl_char_seq();
                        _fsp--;
                        adaptor.addChild(root_0, ctrl_char_seq63.getTree());
                        ParsedTelegramValue.parserlog("ctrl_char_seq:", input.toString(ctrl_char_seq63.start, ctrl_char_seq63.stop));
                        retval.charsBuff.append(ctrl_char_seq63.c);
                        break;

                    case 15:
                        pushFollow(FOLLOW_other_char_in_text_chars1360);
                        other_char64 = other_char();
                        _fsp--;
                        adaptor.addChild(root_0, other_char64.getTree());
                        ParsedTelegramValue.parserlog("other_char:", input.toString(other_char64.start, other_char64.stop));
                        retval.charsBuff.append(input.toString(other_char64.start, other_char64.stop));
                        break;

                    case 16:
                        pushFollow(FOLLOW_underline_in_text_chars1388);
                        underline65 = underline();
                        _fsp--;
                        adaptor.addChild(root_0, underline65.getTree());
                        ParsedTelegramValue.parserlog("underline:", input.toString(underline65.start, underline65.stop));
                        retval.charsBuff.append(input.toString(underline65.start, underline65.stop));
                        break;

                    case 17:
                        pushFollow(FOLLOW_hex_char_in_text_chars1426);
                        hex_char66 = hex_char();
                        _fsp--;
                        adaptor.addChild(root_0, hex_char66.getTree());
                        ParsedTelegramValue.parserlog("hex_char:", input.toString(hex_char66.start, hex_char66.stop));
                        retval.charsBuff.append(ParsedTelegramValue.hexToString(input.toString(hex_char66.start, hex_char66.stop)));
                        break;

                    case 18:
                        pushFollow(FOLLOW_octal_char_in_text_chars1438);
                        octal_char67 = octal_char();
                        _fsp--;
                        adaptor.addChild(root_0, octal_char67.getTree());
                        ParsedTelegramValue.parserlog("octal_char:", input.toString(octal_char67.start, octal_char67.stop));
                        retval.charsBuff.append(ParsedTelegramValue.octToString(input.toString(octal_char67.start, octal_char67.stop)));
                        break;
                }
            } while (true);
            int alt19;
            alt19 = 2;
            int LA19_0 = input.LA(1);
            if (LA19_0 == 10)
                alt19 = 1;
            switch (alt19) {
                case 1:
                    pushFollow(FOLLOW_hex_chars_in_text_chars1455);
                    hex_chars68 = hex_chars();
                    _fsp--;
                    adaptor.addChild(root_0, hex_chars68.getTree());
                    ParsedTelegramValue.parserlog("hex_chars:", input.toString(hex_chars68.start, hex_chars68.stop));
                    retval.charsBuff.append(ParsedTelegramValue.hexToString(input.toString(hex_chars68.start, hex_chars68.stop)));
                    break;
            }
            pushFollow(FOLLOW_text_begin_end_in_text_chars1469);
            text_begin_end69 = text_begin_end();
            _fsp--;
            adaptor.addChild(root_0, text_begin_end69.getTree());
            ParsedTelegramValue.parserlog("text_begin_end:", "\" <END>");
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class slash_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final slash_return slash() throws RecognitionException {
        slash_return retval;
        Token SLASH70;
        retval = new slash_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        SLASH70 = null;
        Object SLASH70_tree;
        SLASH70_tree = null;
        try {
            root_0 = adaptor.nil();
            SLASH70 = (Token) input.LT(1);
            match(input, 25, FOLLOW_SLASH_in_slash1483);
            SLASH70_tree = adaptor.create(SLASH70);
            adaptor.addChild(root_0, SLASH70_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class tel_begin_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final tel_begin_return tel_begin() throws RecognitionException {
        tel_begin_return retval;
        Token T_BEGIN71;
        retval = new tel_begin_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        T_BEGIN71 = null;
        Object T_BEGIN71_tree;
        T_BEGIN71_tree = null;
        try {
            root_0 = adaptor.nil();
            T_BEGIN71 = (Token) input.LT(1);
            match(input, 19, FOLLOW_T_BEGIN_in_tel_begin1491);
            T_BEGIN71_tree = adaptor.create(T_BEGIN71);
            adaptor.addChild(root_0, T_BEGIN71_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class tel_end_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final tel_end_return tel_end() throws RecognitionException {
        tel_end_return retval;
        Token T_END72;
        retval = new tel_end_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        T_END72 = null;
        Object T_END72_tree;
        T_END72_tree = null;
        try {
            root_0 = adaptor.nil();
            T_END72 = (Token) input.LT(1);
            match(input, 21, FOLLOW_T_END_in_tel_end1498);
            T_END72_tree = adaptor.create(T_END72);
            adaptor.addChild(root_0, T_END72_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class digit_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final digit_return digit() throws RecognitionException {
        digit_return retval;
        Token DIGIT73;
        retval = new digit_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        DIGIT73 = null;
        Object DIGIT73_tree;
        DIGIT73_tree = null;
        try {
            root_0 = adaptor.nil();
            DIGIT73 = (Token) input.LT(1);
            match(input, 6, FOLLOW_DIGIT_in_digit1505);
            DIGIT73_tree = adaptor.create(DIGIT73);
            adaptor.addChild(root_0, DIGIT73_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class zero_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final zero_return zero() throws RecognitionException {
        zero_return retval;
        Token ZERO74;
        retval = new zero_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        ZERO74 = null;
        Object ZERO74_tree;
        ZERO74_tree = null;
        try {
            root_0 = adaptor.nil();
            ZERO74 = (Token) input.LT(1);
            match(input, 7, FOLLOW_ZERO_in_zero1512);
            ZERO74_tree = adaptor.create(ZERO74);
            adaptor.addChild(root_0, ZERO74_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class other_letter_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final other_letter_return other_letter() throws RecognitionException {
        other_letter_return retval;
        Token OTHER_LETTER75;
        retval = new other_letter_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        OTHER_LETTER75 = null;
        Object OTHER_LETTER75_tree;
        OTHER_LETTER75_tree = null;
        try {
            root_0 = adaptor.nil();
            OTHER_LETTER75 = (Token) input.LT(1);
            match(input, 31, FOLLOW_OTHER_LETTER_in_other_letter1522);
            OTHER_LETTER75_tree = adaptor.create(OTHER_LETTER75);
            adaptor.addChild(root_0, OTHER_LETTER75_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class hex_num_letter_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final hex_num_letter_return hex_num_letter() throws RecognitionException {
        hex_num_letter_return retval;
        Token HEX_NUM_LETTER76;
        retval = new hex_num_letter_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        HEX_NUM_LETTER76 = null;
        Object HEX_NUM_LETTER76_tree;
        HEX_NUM_LETTER76_tree = null;
        try {
            root_0 = adaptor.nil();
            HEX_NUM_LETTER76 = (Token) input.LT(1);
            match(input, 5, FOLLOW_HEX_NUM_LETTER_in_hex_num_letter1530);
            HEX_NUM_LETTER76_tree = adaptor.create(HEX_NUM_LETTER76);
            adaptor.addChild(root_0, HEX_NUM_LETTER76_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class underline_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final underline_return underline() throws RecognitionException {
        underline_return retval;
        Token UNDERLINE77;
        retval = new underline_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        UNDERLINE77 = null;
        Object UNDERLINE77_tree;
        UNDERLINE77_tree = null;
        try {
            root_0 = adaptor.nil();
            UNDERLINE77 = (Token) input.LT(1);
            match(input, 36, FOLLOW_UNDERLINE_in_underline1538);
            UNDERLINE77_tree = adaptor.create(UNDERLINE77);
            adaptor.addChild(root_0, UNDERLINE77_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class dec_sep_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final dec_sep_return dec_sep() throws RecognitionException {
        dec_sep_return retval;
        Token DEC_SEP78;
        retval = new dec_sep_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        DEC_SEP78 = null;
        Object DEC_SEP78_tree;
        DEC_SEP78_tree = null;
        try {
            root_0 = adaptor.nil();
            DEC_SEP78 = (Token) input.LT(1);
            match(input, 35, FOLLOW_DEC_SEP_in_dec_sep1545);
            DEC_SEP78_tree = adaptor.create(DEC_SEP78);
            adaptor.addChild(root_0, DEC_SEP78_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class minus_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final minus_return minus() throws RecognitionException {
        minus_return retval;
        Token MINUS79;
        retval = new minus_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        MINUS79 = null;
        Object MINUS79_tree;
        MINUS79_tree = null;
        try {
            root_0 = adaptor.nil();
            MINUS79 = (Token) input.LT(1);
            match(input, 33, FOLLOW_MINUS_in_minus1552);
            MINUS79_tree = adaptor.create(MINUS79);
            adaptor.addChild(root_0, MINUS79_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class plus_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final plus_return plus() throws RecognitionException {
        plus_return retval;
        Token PLUS80;
        retval = new plus_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        PLUS80 = null;
        Object PLUS80_tree;
        PLUS80_tree = null;
        try {
            root_0 = adaptor.nil();
            PLUS80 = (Token) input.LT(1);
            match(input, 34, FOLLOW_PLUS_in_plus1559);
            PLUS80_tree = adaptor.create(PLUS80);
            adaptor.addChild(root_0, PLUS80_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class start_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final start_return start() throws RecognitionException {
        start_return retval;
        Token T_BEGIN81;
        retval = new start_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        T_BEGIN81 = null;
        Object T_BEGIN81_tree;
        T_BEGIN81_tree = null;
        try {
            root_0 = adaptor.nil();
            T_BEGIN81 = (Token) input.LT(1);
            match(input, 19, FOLLOW_T_BEGIN_in_start1566);
            T_BEGIN81_tree = adaptor.create(T_BEGIN81);
            adaptor.addChild(root_0, T_BEGIN81_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class end_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final end_return end() throws RecognitionException {
        end_return retval;
        Token T_END82;
        retval = new end_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        T_END82 = null;
        Object T_END82_tree;
        T_END82_tree = null;
        try {
            root_0 = adaptor.nil();
            T_END82 = (Token) input.LT(1);
            match(input, 21, FOLLOW_T_END_in_end1573);
            T_END82_tree = adaptor.create(T_END82);
            adaptor.addChild(root_0, T_END82_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class ws_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final ws_return ws() throws RecognitionException {
        ws_return retval;
        Token WS83;
        retval = new ws_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        WS83 = null;
        Object WS83_tree;
        WS83_tree = null;
        try {
            root_0 = adaptor.nil();
            WS83 = (Token) input.LT(1);
            match(input, 37, FOLLOW_WS_in_ws1580);
            WS83_tree = adaptor.create(WS83);
            adaptor.addChild(root_0, WS83_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class expsign_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final expsign_return expsign() throws RecognitionException {
        expsign_return retval;
        Token EXP84;
        retval = new expsign_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        EXP84 = null;
        Object EXP84_tree;
        EXP84_tree = null;
        try {
            root_0 = adaptor.nil();
            EXP84 = (Token) input.LT(1);
            match(input, 8, FOLLOW_EXP_in_expsign1587);
            EXP84_tree = adaptor.create(EXP84);
            adaptor.addChild(root_0, EXP84_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class val_sep_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final val_sep_return val_sep() throws RecognitionException {
        val_sep_return retval;
        Token VAL_SEP85;
        retval = new val_sep_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        VAL_SEP85 = null;
        Object VAL_SEP85_tree;
        VAL_SEP85_tree = null;
        try {
            root_0 = adaptor.nil();
            VAL_SEP85 = (Token) input.LT(1);
            match(input, 23, FOLLOW_VAL_SEP_in_val_sep1594);
            VAL_SEP85_tree = adaptor.create(VAL_SEP85);
            adaptor.addChild(root_0, VAL_SEP85_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class hex_char_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final hex_char_return hex_char() throws RecognitionException {
        hex_char_return retval;
        Token HEX_CHAR86;
        retval = new hex_char_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        HEX_CHAR86 = null;
        Object HEX_CHAR86_tree;
        HEX_CHAR86_tree = null;
        try {
            root_0 = adaptor.nil();
            HEX_CHAR86 = (Token) input.LT(1);
            match(input, 9, FOLLOW_HEX_CHAR_in_hex_char1600);
            HEX_CHAR86_tree = adaptor.create(HEX_CHAR86);
            adaptor.addChild(root_0, HEX_CHAR86_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class hex_chars_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final hex_chars_return hex_chars() throws RecognitionException {
        hex_chars_return retval;
        Token HEX_CHARS87;
        retval = new hex_chars_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        HEX_CHARS87 = null;
        Object HEX_CHARS87_tree;
        HEX_CHARS87_tree = null;
        try {
            root_0 = adaptor.nil();
            HEX_CHARS87 = (Token) input.LT(1);
            match(input, 10, FOLLOW_HEX_CHARS_in_hex_chars1608);
            HEX_CHARS87_tree = adaptor.create(HEX_CHARS87);
            adaptor.addChild(root_0, HEX_CHARS87_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class octal_char_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final octal_char_return octal_char() throws RecognitionException {
        octal_char_return retval;
        Token OCTAL_NUM88;
        retval = new octal_char_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        OCTAL_NUM88 = null;
        Object OCTAL_NUM88_tree;
        OCTAL_NUM88_tree = null;
        try {
            root_0 = adaptor.nil();
            OCTAL_NUM88 = (Token) input.LT(1);
            match(input, 11, FOLLOW_OCTAL_NUM_in_octal_char1616);
            OCTAL_NUM88_tree = adaptor.create(OCTAL_NUM88);
            adaptor.addChild(root_0, OCTAL_NUM88_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class esc_char_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final esc_char_return esc_char() throws RecognitionException {
        esc_char_return retval;
        Token set89;
        retval = new esc_char_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        set89 = null;
        Object set89_tree;
        set89_tree = null;
        try {
            root_0 = adaptor.nil();
            set89 = (Token) input.LT(1);
            if (input.LA(1) == 18 || input.LA(1) == 20 || input.LA(1) == 22 || input.LA(1) == 24 || input.LA(1) == 26 || input.LA(1) == 28) {
                input.consume();
                adaptor.addChild(root_0, adaptor.create(set89));
                errorRecovery = false;
            } else {
                MismatchedSetException mse = new MismatchedSetException(null, input);
                recoverFromMismatchedSet(input, mse, FOLLOW_set_in_esc_char0);
                throw mse;
            }
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class ctrl_char_seq_return extends ParserRuleReturnScope {
        public char c;
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final ctrl_char_seq_return ctrl_char_seq() throws RecognitionException {
        ctrl_char_seq_return retval;
        Token CR_SEQ90;
        Token LF_SEQ91;
        Token TAB_SEQ92;
        Token BACKSP_SEQ93;
        Token BEEP_SEQ94;
        Token NEW_PAGE_SEQ95;
        retval = new ctrl_char_seq_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        CR_SEQ90 = null;
        LF_SEQ91 = null;
        TAB_SEQ92 = null;
        BACKSP_SEQ93 = null;
        BEEP_SEQ94 = null;
        NEW_PAGE_SEQ95 = null;
        Object CR_SEQ90_tree;
        CR_SEQ90_tree = null;
        Object LF_SEQ91_tree;
        LF_SEQ91_tree = null;
        Object TAB_SEQ92_tree;
        TAB_SEQ92_tree = null;
        Object BACKSP_SEQ93_tree;
        BACKSP_SEQ93_tree = null;
        Object BEEP_SEQ94_tree;
        BEEP_SEQ94_tree = null;
        Object NEW_PAGE_SEQ95_tree;
        NEW_PAGE_SEQ95_tree = null;
        try {
            int alt20;
            alt20 = 6;
            switch (input.LA(1)) {
                case 12:
                    alt20 = 1;
                    break;

                case 13:
                    alt20 = 2;
                    break;

                case 14:
                    alt20 = 3;
                    break;

                case 15:
                    alt20 = 4;
                    break;

                case 16:
                    alt20 = 5;
                    break;

                case 17:
                    alt20 = 6;
                    break;

                default:
                    NoViableAltException nvae = new NoViableAltException("244:1: ctrl_char_seq returns [char c] : ( CR_SEQ | LF_SEQ | TAB_SEQ | BACKSP_SEQ | BEEP_SEQ | NEW_PAGE_SEQ );", 20, 0, input);
                    throw nvae;
            }
            switch (alt20) {
                case 1:
                    root_0 = adaptor.nil();
                    CR_SEQ90 = (Token) input.LT(1);
                    match(input, 12, FOLLOW_CR_SEQ_in_ctrl_char_seq1676);
                    CR_SEQ90_tree = adaptor.create(CR_SEQ90);
                    adaptor.addChild(root_0, CR_SEQ90_tree);
                    retval.c = 13;
                    break;

                case 2:
                    root_0 = adaptor.nil();
                    LF_SEQ91 = (Token) input.LT(1);
                    match(input, 13, FOLLOW_LF_SEQ_in_ctrl_char_seq1685);
                    LF_SEQ91_tree = adaptor.create(LF_SEQ91);
                    adaptor.addChild(root_0, LF_SEQ91_tree);
                    retval.c = 10;
                    break;

                case 3:
                    root_0 = adaptor.nil();
                    TAB_SEQ92 = (Token) input.LT(1);
                    match(input, 14, FOLLOW_TAB_SEQ_in_ctrl_char_seq1694);
                    TAB_SEQ92_tree = adaptor.create(TAB_SEQ92);
                    adaptor.addChild(root_0, TAB_SEQ92_tree);
                    retval.c = 9;
                    break;

                case 4:
                    root_0 = adaptor.nil();
                    BACKSP_SEQ93 = (Token) input.LT(1);
                    match(input, 15, FOLLOW_BACKSP_SEQ_in_ctrl_char_seq1703);
                    BACKSP_SEQ93_tree = adaptor.create(BACKSP_SEQ93);
                    adaptor.addChild(root_0, BACKSP_SEQ93_tree);
                    retval.c = 8;
                    break;

                case 5:
                    root_0 = adaptor.nil();
                    BEEP_SEQ94 = (Token) input.LT(1);
                    match(input, 16, FOLLOW_BEEP_SEQ_in_ctrl_char_seq1711);
                    BEEP_SEQ94_tree = adaptor.create(BEEP_SEQ94);
                    adaptor.addChild(root_0, BEEP_SEQ94_tree);
                    retval.c = 7;
                    break;

                case 6:
                    root_0 = adaptor.nil();
                    NEW_PAGE_SEQ95 = (Token) input.LT(1);
                    match(input, 17, FOLLOW_NEW_PAGE_SEQ_in_ctrl_char_seq1719);
                    NEW_PAGE_SEQ95_tree = adaptor.create(NEW_PAGE_SEQ95);
                    adaptor.addChild(root_0, NEW_PAGE_SEQ95_tree);
                    retval.c = 12;
                    break;
            }
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class esc_seq_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final esc_seq_return esc_seq() throws RecognitionException {
        esc_seq_return retval;
        Token set96;
        retval = new esc_seq_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        set96 = null;
        Object set96_tree;
        set96_tree = null;
        try {
            root_0 = adaptor.nil();
            set96 = (Token) input.LT(1);
            if (input.LA(1) >= 12 && input.LA(1) <= 15 || input.LA(1) >= 17 && input.LA(1) <= 18) {
                input.consume();
                adaptor.addChild(root_0, adaptor.create(set96));
                errorRecovery = false;
            } else {
                MismatchedSetException mse = new MismatchedSetException(null, input);
                recoverFromMismatchedSet(input, mse, FOLLOW_set_in_esc_seq0);
                throw mse;
            }
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class esc_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final esc_return esc() throws RecognitionException {
        esc_return retval;
        Token ESCAPE97;
        retval = new esc_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        ESCAPE97 = null;
        Object ESCAPE97_tree;
        ESCAPE97_tree = null;
        try {
            root_0 = adaptor.nil();
            ESCAPE97 = (Token) input.LT(1);
            match(input, 4, FOLLOW_ESCAPE_in_esc1749);
            ESCAPE97_tree = adaptor.create(ESCAPE97);
            adaptor.addChild(root_0, ESCAPE97_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class crlf_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final crlf_return crlf() throws RecognitionException {
        crlf_return retval;
        Token CRLF98;
        retval = new crlf_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        CRLF98 = null;
        Object CRLF98_tree;
        CRLF98_tree = null;
        try {
            root_0 = adaptor.nil();
            CRLF98 = (Token) input.LT(1);
            match(input, 32, FOLLOW_CRLF_in_crlf1756);
            CRLF98_tree = adaptor.create(CRLF98);
            adaptor.addChild(root_0, CRLF98_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class text_begin_end_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final text_begin_end_return text_begin_end() throws RecognitionException {
        text_begin_end_return retval;
        Token TEXT_BR99;
        retval = new text_begin_end_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        TEXT_BR99 = null;
        Object TEXT_BR99_tree;
        TEXT_BR99_tree = null;
        try {
            root_0 = adaptor.nil();
            TEXT_BR99 = (Token) input.LT(1);
            match(input, 27, FOLLOW_TEXT_BR_in_text_begin_end1764);
            TEXT_BR99_tree = adaptor.create(TEXT_BR99);
            adaptor.addChild(root_0, TEXT_BR99_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class eof_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final eof_return eof() throws RecognitionException {
        eof_return retval;
        Token EOF100;
        retval = new eof_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        EOF100 = null;
        Object EOF100_tree;
        EOF100_tree = null;
        try {
            root_0 = adaptor.nil();
            EOF100 = (Token) input.LT(1);
            match(input, -1, FOLLOW_EOF_in_eof1771);
            EOF100_tree = adaptor.create(EOF100);
            adaptor.addChild(root_0, EOF100_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class ctrlchar_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final ctrlchar_return ctrlchar() throws RecognitionException {
        ctrlchar_return retval;
        Token CTRL_CHAR101;
        retval = new ctrlchar_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        CTRL_CHAR101 = null;
        Object CTRL_CHAR101_tree;
        CTRL_CHAR101_tree = null;
        try {
            root_0 = adaptor.nil();
            CTRL_CHAR101 = (Token) input.LT(1);
            match(input, 38, FOLLOW_CTRL_CHAR_in_ctrlchar1777);
            CTRL_CHAR101_tree = adaptor.create(CTRL_CHAR101);
            adaptor.addChild(root_0, CTRL_CHAR101_tree);
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }

    public static class other_char_return extends ParserRuleReturnScope {
        Object tree;

        public Object getTree() {
            return tree;
        }
    }

    public final other_char_return other_char() throws RecognitionException {
        other_char_return retval;
        Token set102;
        retval = new other_char_return();
        retval.start = input.LT(1);
        Object root_0;
        root_0 = null;
        set102 = null;
        Object set102_tree;
        set102_tree = null;
        try {
            root_0 = adaptor.nil();
            set102 = (Token) input.LT(1);
            if (input.LA(1) == 29 || input.LA(1) == 39) {
                input.consume();
                adaptor.addChild(root_0, adaptor.create(set102));
                errorRecovery = false;
            } else {
                MismatchedSetException mse = new MismatchedSetException(null, input);
                recoverFromMismatchedSet(input, mse, FOLLOW_set_in_other_char0);
                throw mse;
            }
            retval.stop = input.LT(-1);
            retval.tree = adaptor.rulePostProcessing(root_0);
            adaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
        } catch (RecognitionException re) {
            reportError(re);
            recover(input, re);
        }
        finally {
        }
        return retval;
    }


    protected DFA4 dfa4 = new DFA4(this);

    static final String DFA4_eotS = "\n\uffff";
    static final String DFA4_eofS = "\n\uffff";
    static final String DFA4_minS = "\u0003\u0006\u0001\u0017\u0001\u0006\u0003\uffff\u0002\u0006";
    static final String DFA4_maxS = "\u0001\"\u0002\u0007\u0002#\u0003\uffff\u0002#";
    static final String DFA4_acceptS = "\u0005\uffff\u0001\u0003\u0001\u0002\u0001\u0001\u0002\uffff";
    static final String DFA4_specialS = "\n\uffff}>";
    static final String DFA4_transitionS[] = {
            "\u0001\u0004\u0001\u0003\u0013\uffff\u0001\u0005\u0005\uffff\u0001\u0001\u0001\u0002", "\u0001\u0004\u0001\u0003", "\u0001\u0004\u0001\u0003",
            "\u0001\u0006\u000b\uffff\u0001\u0007", "\u0001\b\u0001\t\u000f\uffff\u0001\u0006\u000b\uffff\u0001\u0007",
            "", "", "", "\u0001\b\u0001\t\u000f\uffff\u0001\u0006\u000b\uffff\u0001\u0007",
            "\u0001\b\u0001\t\u000f\uffff\u0001\u0006\u000b\uffff\u0001\u0007"
    };
    static final short DFA4_eot[] = DFA.unpackEncodedString("\n\uffff");
    static final short DFA4_eof[] = DFA.unpackEncodedString("\n\uffff");
    static final char DFA4_min[] = DFA.unpackEncodedStringToUnsignedChars("\u0003\u0006\u0001\u0017\u0001\u0006\u0003\uffff\u0002\u0006");
    static final char DFA4_max[] = DFA.unpackEncodedStringToUnsignedChars("\u0001\"\u0002\u0007\u0002#\u0003\uffff\u0002#");
    static final short DFA4_accept[] = DFA.unpackEncodedString("\u0005\uffff\u0001\u0003\u0001\u0002\u0001\u0001\u0002\uffff");
    static final short DFA4_special[] = DFA.unpackEncodedString("\n\uffff}>");
    static final short DFA4_transition[][];

    static {
        int numStates = DFA4_transitionS.length;
        DFA4_transition = new short[numStates][];
        for (int i = 0; i < numStates; i++)
            DFA4_transition[i] = DFA.unpackEncodedString(DFA4_transitionS[i]);

    }


    class DFA4 extends DFA {

        public String getDescription() {
            return "115:1: value returns [ParsedTelegramValue v] : ( float_val | int_val | text );";
        }

        public DFA4(BaseRecognizer recognizer) {
            this.recognizer = recognizer;
            decisionNumber = 4;
            eot = DFA4_eot;
            eof = DFA4_eof;
            min = DFA4_min;
            max = DFA4_max;
            accept = DFA4_accept;
            special = DFA4_special;
            transition = DFA4_transition;
        }
    }


    public static final BitSet FOLLOW_telegram_in_cfs595 = new BitSet(new long[]{6442451232L});
    public static final BitSet FOLLOW_telegram_end_in_cfs606 = new BitSet(new long[]{2147483936L});
    public static final BitSet FOLLOW_file_end_in_cfs616 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_telname_in_telegram632 = new BitSet(new long[]{524288L});
    public static final BitSet FOLLOW_start_in_telegram643 = new BitSet(new long[]{169787523552L});
    public static final BitSet FOLLOW_values_in_telegram654 = new BitSet(new long[]{2097152L});
    public static final BitSet FOLLOW_end_in_telegram664 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_letter_in_telname675 = new BitSet(new long[]{70866960866L});
    public static final BitSet FOLLOW_letter_in_telname677 = new BitSet(new long[]{70866960866L});
    public static final BitSet FOLLOW_digit_in_telname679 = new BitSet(new long[]{70866960866L});
    public static final BitSet FOLLOW_zero_in_telname681 = new BitSet(new long[]{70866960866L});
    public static final BitSet FOLLOW_underline_in_telname683 = new BitSet(new long[]{70866960866L});
    public static final BitSet FOLLOW_value_in_values707 = new BitSet(new long[]{8388608L});
    public static final BitSet FOLLOW_val_sep_in_values720 = new BitSet(new long[]{169785426402L});
    public static final BitSet FOLLOW_telegram_in_values732 = new BitSet(new long[]{169785426402L});
    public static final BitSet FOLLOW_crlf_in_values746 = new BitSet(new long[]{169785426402L});
    public static final BitSet FOLLOW_ws_in_values760 = new BitSet(new long[]{169785426402L});
    public static final BitSet FOLLOW_float_val_in_value793 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_int_val_in_value816 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_text_in_value829 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_floatnum_in_float_val853 = new BitSet(new long[]{258L});
    public static final BitSet FOLLOW_exp_in_float_val861 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_intnum_in_int_val880 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_text_chars_in_text903 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_crlf_in_telegram_end920 = new BitSet(new long[]{4294967298L});
    public static final BitSet FOLLOW_eof_in_file_end939 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_expsign_in_exp959 = new BitSet(new long[]{25769803968L});
    public static final BitSet FOLLOW_sign_in_exp969 = new BitSet(new long[]{192L});
    public static final BitSet FOLLOW_digit_in_exp986 = new BitSet(new long[]{194L});
    public static final BitSet FOLLOW_zero_in_exp996 = new BitSet(new long[]{194L});
    public static final BitSet FOLLOW_minus_in_sign1014 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_plus_in_sign1023 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_other_letter_in_letter1035 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_expsign_in_letter1044 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_hex_num_letter_in_letter1054 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_sign_in_intnum1068 = new BitSet(new long[]{192L});
    public static final BitSet FOLLOW_zero_in_intnum1072 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_digit_in_intnum1075 = new BitSet(new long[]{194L});
    public static final BitSet FOLLOW_digit_in_intnum1077 = new BitSet(new long[]{194L});
    public static final BitSet FOLLOW_zero_in_intnum1079 = new BitSet(new long[]{194L});
    public static final BitSet FOLLOW_sign_in_floatnum1090 = new BitSet(new long[]{192L});
    public static final BitSet FOLLOW_zero_in_floatnum1094 = new BitSet(new long[]{34359738368L});
    public static final BitSet FOLLOW_digit_in_floatnum1097 = new BitSet(new long[]{34359738560L});
    public static final BitSet FOLLOW_digit_in_floatnum1099 = new BitSet(new long[]{34359738560L});
    public static final BitSet FOLLOW_zero_in_floatnum1101 = new BitSet(new long[]{34359738560L});
    public static final BitSet FOLLOW_dec_sep_in_floatnum1107 = new BitSet(new long[]{192L});
    public static final BitSet FOLLOW_digit_in_floatnum1111 = new BitSet(new long[]{194L});
    public static final BitSet FOLLOW_zero_in_floatnum1113 = new BitSet(new long[]{194L});
    public static final BitSet FOLLOW_text_begin_end_in_text_chars1129 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_tel_begin_in_text_chars1142 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_tel_end_in_text_chars1155 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_slash_in_text_chars1168 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_sign_in_text_chars1182 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_dec_sep_in_text_chars1196 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_ctrlchar_in_text_chars1209 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_ws_in_text_chars1222 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_esc_in_text_chars1237 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_val_sep_in_text_chars1252 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_digit_in_text_chars1266 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_zero_in_text_chars1281 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_letter_in_text_chars1303 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_esc_char_in_text_chars1318 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_ctrl_char_seq_in_text_chars1335 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_other_char_in_text_chars1360 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_underline_in_text_chars1388 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_hex_char_in_text_chars1426 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_octal_char_in_text_chars1438 = new BitSet(new long[]{1094142918640L});
    public static final BitSet FOLLOW_hex_chars_in_text_chars1455 = new BitSet(new long[]{134217728L});
    public static final BitSet FOLLOW_text_begin_end_in_text_chars1469 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_SLASH_in_slash1483 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_T_BEGIN_in_tel_begin1491 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_T_END_in_tel_end1498 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_DIGIT_in_digit1505 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_ZERO_in_zero1512 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_OTHER_LETTER_in_other_letter1522 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_HEX_NUM_LETTER_in_hex_num_letter1530 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_UNDERLINE_in_underline1538 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_DEC_SEP_in_dec_sep1545 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_MINUS_in_minus1552 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_PLUS_in_plus1559 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_T_BEGIN_in_start1566 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_T_END_in_end1573 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_WS_in_ws1580 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_EXP_in_expsign1587 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_VAL_SEP_in_val_sep1594 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_HEX_CHAR_in_hex_char1600 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_HEX_CHARS_in_hex_chars1608 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_OCTAL_NUM_in_octal_char1616 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_set_in_esc_char0 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_CR_SEQ_in_ctrl_char_seq1676 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_LF_SEQ_in_ctrl_char_seq1685 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_TAB_SEQ_in_ctrl_char_seq1694 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_BACKSP_SEQ_in_ctrl_char_seq1703 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_BEEP_SEQ_in_ctrl_char_seq1711 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_NEW_PAGE_SEQ_in_ctrl_char_seq1719 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_set_in_esc_seq0 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_ESCAPE_in_esc1749 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_CRLF_in_crlf1756 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_TEXT_BR_in_text_begin_end1764 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_EOF_in_eof1771 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_CTRL_CHAR_in_ctrlchar1777 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_set_in_other_char0 = new BitSet(new long[]{2L});

}
