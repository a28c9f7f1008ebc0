/*
 * Lists the strings passed in the intent's user-printable-info extra, reusing the news layout and
 * its note views. Its only way out is the button labelled to enter the main page. That button
 * records the user type as registered in shared preferences, then opens MainActivity, while system
 * back is overridden to do nothing.
 */
package com.lordalia.hti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Collections;

@SuppressWarnings({"Convert2Lambda", "ExtractMethodRecommender"})
public class ListUserInfo extends AppCompatActivity
{

	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news);

		getWindow().setBackgroundDrawableResource(R.drawable.background4);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		Utils.setNote(findViewById(R.id.noteNews), findViewById(R.id.noteNewsTopLine), findViewById(R.id.noteNewsBottomLine), prefs, this);

		Button backButton = findViewById(R.id.backNews);
		backButton.setTextColor(Color.WHITE);
		backButton.setText(getString(R.string.enter_main_page));
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The preference is saved with apply, which writes it asynchronously, before
				// MainActivity is started.
				prefs.edit().putString(getString(R.string.user_type), getString(R.string.registered_type_value)).apply();
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(intent);
			}
		});

		Intent intent = getIntent();
		String[] userPrintableInfo = intent.getStringArrayExtra(getString(R.string.user_printable_info));
		ListView listView = findViewById(R.id.listNews);
		ArrayList<String> arrayList = new ArrayList<>();
		// The adapter wraps the list while it is still empty. The list is filled afterwards and
		// notifyDataSetChanged refreshes the view. A missing extra leaves it empty.
		MyCustomAdapter myCustomAdapter = new MyCustomAdapter(this, arrayList);
		listView.setAdapter(myCustomAdapter);
		if (userPrintableInfo != null)
			Collections.addAll(arrayList, userPrintableInfo);
		myCustomAdapter.notifyDataSetChanged();
	}

	// Back navigation is disabled on this screen
	@Override
	public void onBackPressed()
	{

	}

}
