/*
 * Connects device locale settings to the UI side over a method channel. The constructor installs a
 * callback as the channel's handler. parseLocale turns a tag string into a Locale. sendLocales
 * pushes the current configuration's locale list through the channel.
 */
package app.locale;

import callbacks.Callback;

import channel.MethodChannelHolder;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.Locale;

public final class LocaleManager {
    public final Context context;
    public final MethodChannelHolder bridge;

    public LocaleManager(Context context, MethodChannelHolder bridge) {
        this.context = context;
        this.bridge = bridge;
        
        bridge.handler = new Callback(this, 29);
    }

    /**
     * Parse the passed string to a Locale instance.
     */
    public static Locale parseLocale(String str) {
        Locale.Builder localeBuilder = new Locale.Builder();
        // Underscores and hyphens both count as separators, so zh_Hant_TW splits into zh, Hant and
        // TW. That gives language zh, then the four-letter Hant as script, then TW as region.
        String[] parts = str.replace('_', '-').split("-");
        localeBuilder.setLanguage(parts[0]);
        
        int index = 1;
        if(parts.length > index && parts[index].length() == 4) {
        	localeBuilder.setScript(parts[index]);
        	index++;
        }
        // This check runs after the optional script, so in en-US the region is US. A part of any
        // other length, such as a variant, is ignored.
        if(parts.length > index && parts[index].length() >= 2 && parts[index].length() <= 3) {
        	localeBuilder.setRegion(parts[index]);
        }

        return localeBuilder.build();
    }

    public final void sendLocales(Configuration config) {
        ArrayList<Locale> localeList = new ArrayList<Locale>();
        LocaleList locales = config.getLocales();
        int len = locales.size();
        for(int i = 0; i < len; i++) {
            localeList.add(locales.get(i));
        }
        ArrayList<String> serialized = new ArrayList<String>();
        for(Locale next : localeList) {
            // Each locale becomes four strings in a fixed order, so the list holds four entries
            // per locale. A missing part is an empty string, as in en, US, "", "".
            serialized.add(next.getLanguage());
            serialized.add(next.getCountry());
            serialized.add(next.getScript());
            serialized.add(next.getVariant());
        }
        bridge.channel.invokeMethod("setLocale", serialized, null);
    }
}
