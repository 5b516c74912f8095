/*
 * Checks the language picker and Language_Manager. A pick is stored as a code under "namejson" in
 * the "Mycache" preferences, and the screen's rows, title and button then take their text from
 * that code's JSON table. The second test reads each table directly through loadLanguageJson.
 */
package com.zennevan.gamebooster.Language;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennevan.gamebooster.MainActivity;
import com.zennevan.gamebooster.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MuntiLanguageTest {

    /**
     * Inflates a fresh row from the adapter instead of reading on-screen children, so rows outside
     * the visible area can be checked too.
     */
    private static String row(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_lang_name)).getText().toString();
    }

    @Test
    public void pickingALanguageSavesItRelabelsAndSaveOpensMain() {
        MuntiLanguage a = Robolectric.buildActivity(MuntiLanguage.class).setup().get();
        // Idles the main looper so that work posted during setup has run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = a.findViewById(R.id.listview);
        Button save = a.findViewById(R.id.button);
        assertTrue(list.isShown() && save.isShown() && a.findViewById(R.id.textView).isShown());
        // While English is the active table, the rows list the nine languages in this fixed order.
        String[] en = {"English", "French", "Spanish", "Japanese", "Russian", "Chinese", "Vietnamese", "Indonesian", "Hindi"};
        assertEquals(9, list.getAdapter().getCount());
        for (int i = 0; i < 9; i++) assertEquals(en[i], row(list, i));
        assertEquals("Save", save.getText().toString());

        // Position 2 is Spanish, which saves the code "es".
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        assertEquals("es", a.getSharedPreferences("Mycache", Context.MODE_PRIVATE).getString("namejson", ""));
        list = a.findViewById(R.id.listview);
        // The rows keep their order but take their names from the Spanish table: row 0 is English
        // and row 3 is Japanese.
        assertEquals("Inglés", row(list, 0));
        assertEquals("Japonés", row(list, 3));
        assertEquals("Español", ((TextView) a.findViewById(R.id.textView)).getText().toString());
        assertEquals("Guardar", save.getText().toString());

        // Opened again, the saved Spanish is shown by its own name.
        MuntiLanguage again = Robolectric.buildActivity(MuntiLanguage.class).setup().get();
        assertEquals("Español", ((TextView) again.findViewById(R.id.textView)).getText().toString());

        save.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Save also records 1 under "sta_load" in the "st_NetworkSpeedtest" preferences.
        assertEquals(1, a.getSharedPreferences("st_NetworkSpeedtest", Context.MODE_PRIVATE).getInt("sta_load", 0));

        // Back leads to MainActivity, just as Save does.
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyTableHoldsEveryKeyAndAnUnknownCodeFallsBackToEnglish() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // codes and save are paired by index in the picker's order; each table must carry all 23
        // keys and its own Save word.
        String[] codes = {"en", "fr", "es", "ja", "ru", "zh", "vi", "id", "hi"};
        String[] save = {"Save", "Enregistrer", "Guardar", "保存", "Сохранить", "保存", "Lưu", "Simpan", "सहेजें"};
        for (int i = 0; i < codes.length; i++) {
            // commit writes synchronously, so the new Language_Manager reads the code just set.
            ctx.getSharedPreferences("Mycache", Context.MODE_PRIVATE).edit().putString("namejson", codes[i]).commit();
            JSONObject table = new Language_Manager(ctx).loadLanguageJson();
            for (String key : new String[]{"STR_appname", "STR_Boost_RAM", "STR_Booting_finish", "STR_Total", "STR_Used",
                    "STR_Free", "STR_Cooler", "STR_Temperature", "STR_Cooling", "STR_temp_finish", "STR_No_Temp",
                    "STR_My_game", "STR_Add", "STR_English", "STR_VietNamese", "STR_Japanese", "STR_Russian",
                    "STR_Chinese", "STR_French", "STR_Spanish", "STR_Indonesia", "STR_Hindi", "STR_Save"}) {
                assertTrue(codes[i] + " lacks " + key, table.has(key));
            }
            assertEquals(save[i], table.getString("STR_Save"));
        }
        // A code with no table falls back to the English one.
        ctx.getSharedPreferences("Mycache", Context.MODE_PRIVATE).edit().putString("namejson", "xx").commit();
        assertEquals("Save", new Language_Manager(ctx).loadLanguageJson().getString("STR_Save"));
    }
}
