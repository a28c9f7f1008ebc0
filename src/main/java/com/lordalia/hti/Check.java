/*
 * Shows the string array passed in the "info" intent extra as a list, through MyCustomAdapter.
 * When the stored "note" preference is non-empty, it is shown in a banner between two divider
 * lines. The single button stores "R" under "loginVR" and then opens MainActivity. Back navigation
 * does nothing, so that button is the only way forward from this screen.
 */
package com.lordalia.hti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;

public class Check extends AppCompatActivity {

    // back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    /**
     * Assigned in onCreate and later read by the button's click listener, which can only run after
     * onCreate has finished.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news);
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.drawable.background4);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // A missing "note" key reads as "", so the banner and both lines stay hidden unless some
        // text was saved.
        if (!prefs.getString("note", "").equals("")) {
            TextView noteNews = findViewById(R.id.noteNews);
            noteNews.setVisibility(View.VISIBLE);
            noteNews.setText(prefs.getString("note", ""));

            findViewById(R.id.noteNewsTopLine).setVisibility(View.VISIBLE);
            findViewById(R.id.noteNewsBottomLine).setVisibility(View.VISIBLE);

        }

        Button back = findViewById(R.id.backNews);
        // The label is set in code, which replaces whatever text the layout gives this button.
        back.setText("دخول إلى التطبيق");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),MainActivity.class);
                // commit() writes synchronously, so "loginVR" is already stored when MainActivity
                // starts and reads its preferences.
                prefs.edit().putString("loginVR", "R").commit();
                startActivity(i);
            }
        });

        //get extras from intent
        String[] summaries = getIntent().getStringArrayExtra("info");

        //create adapter
        ListView news = findViewById(R.id.listNews);
        ArrayList<String> arrayList = new ArrayList<String>();
        // The list is filled only after the adapter is attached, so notifyDataSetChanged below is
        // what makes the ListView show the added summaries.
        MyCustomAdapter mAdapter = new MyCustomAdapter(this, arrayList);
        news.setAdapter(mAdapter);
        Collections.addAll(arrayList, summaries);
        mAdapter.notifyDataSetChanged();

    }
}
