/*
 * Checks that parseLocale accepts '_' or '-' separators and keeps the language, script and region
 * but nothing more.
 */
package app.locale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocaleManagerTest {
    private static String parsed(String str) {
        return LocaleManager.parseLocale(str).toLanguageTag();
    }

    @Test
    public void parseLocaleTakesScriptAndRegionAndDropsTheRest() {
        assertEquals("zh-Hant-TW", parsed("zh_Hant_TW"));
        assertEquals("zh-Hant-TW", parsed("zh-Hant-TW"));
        assertEquals("pt-BR", parsed("pt_BR"));
        // A five-letter second part leaves only the language, and the US after it is dropped too.
        assertEquals("en", parsed("en_abcde_US"));
        assertEquals("de-DE", parsed("de_DE_1996"));
    }
}
