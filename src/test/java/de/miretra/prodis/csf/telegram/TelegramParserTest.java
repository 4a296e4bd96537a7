package de.miretra.prodis.csf.telegram;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;

class TelegramParserTest {

    private static final TelegramFactory FACTORY = TelegramFactory.getInstance();

    private static String text(final CsfTelegram telegram) throws IOException {
        return IOUtils.toString(new CsfTelegramReader(telegram));
    }

    private static List parse(final String text) throws IOException {
        return FACTORY.getTelegram(new StringReader(text));
    }

    @Test
    void writesTextAndParsesItBack() throws IOException {
        final CsfTelegram inner = FACTORY.getTelegram("inner_1");
        inner.addValue(FACTORY.getValue(7L));
        final CsfTelegram telegram = FACTORY.getTelegram("getValues_req");
        telegram.addValue(FACTORY.getValue("say \"hi\" {a;b} c:\\dir/x Gr\u00f6\u00dfe\ttab"));
        telegram.addValue(FACTORY.getValue(-42L));
        telegram.addValue(FACTORY.getValue(3.25));
        telegram.addValue(FACTORY.getValue(1.0E10));
        telegram.addValue(FACTORY.getValue(new byte[] {0x0A, (byte) 0xFF, 0x41}));
        telegram.addValue(FACTORY.getValue(inner));

        final String text = text(telegram);
        assertEquals("getValues_req{\"say \\x22hi\\x22 {a;b} c:\\x5cdir/x Gr\\xf6\\xdfe\\x09tab\";-42;3.25;1.0E10;\"\\h0AFF41\";inner_1{7;}}", text);

        final List telegrams = parse(text);
        assertEquals(1, telegrams.size());
        final CsfTelegram back = (CsfTelegram) telegrams.get(0);
        assertEquals("getValues_req", back.getName());
        assertEquals("say \"hi\" {a;b} c:\\dir/x Gr\u00f6\u00dfe\ttab", back.getValueByIndex(0).getString());
        assertEquals(Long.valueOf(-42), back.getValueByIndex(1).getLong());
        assertEquals(Double.valueOf(3.25), back.getValueByIndex(2).getDouble());
        assertEquals(Double.valueOf(1.0E10), back.getValueByIndex(3).getDouble());
        assertArrayEquals(new byte[] {0x0A, (byte) 0xFF, 0x41}, back.getValueByIndex(4).getStringAsBytes());
        assertEquals(inner, back.getValueByIndex(5).getTelegram());
    }

    @Test
    void parsesEscapesAndSeveralTelegrams() throws IOException {
        final List telegrams = parse("a{\"\\r\\n\\t\\b\\a\\f\\101\\{\\}\\;\\\"\\\\\\/\";}\r\nB_2{ 0; +5; -1.5E-2;\n}\n");
        assertEquals(2, telegrams.size());
        final CsfTelegram first = (CsfTelegram) telegrams.get(0);
        assertEquals("\r\n\t\b\u0007\fA{};\"\\/", first.getValueByIndex(0).getString());
        final CsfTelegram second = (CsfTelegram) telegrams.get(1);
        assertEquals("B_2", second.getName());
        assertEquals(Long.valueOf(0), second.getValueByIndex(0).getLong());
        assertEquals(Long.valueOf(5), second.getValueByIndex(1).getLong());
        assertEquals(Double.valueOf(-0.015), second.getValueByIndex(2).getDouble());
    }

    @Test
    void malformedTextFails() {
        assertThrows(TelegramParserException.class, () -> parse("x{1;"));
        assertThrows(TelegramParserException.class, () -> parse("x{1}"));
        assertThrows(TelegramParserException.class,
            () -> FACTORY.getTelegram(new ByteArrayInputStream("x{\"open;}".getBytes())));
    }
}
