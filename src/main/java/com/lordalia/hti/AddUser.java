/*
 * Registers another user on this device: the add button checks connectivity, reads the institution
 * id, username and password fields, rejects any empty one, then sends them as JSON to the server
 * with the stored FCM token and app version. The server's reply message is shown in a toast. Both
 * the on-screen back button and system back go through backButtonTask to open MainActivity.
 */
package com.lordalia.hti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AddUser extends AppCompatActivity
{

	/**
	 * Default shared preferences, read when the add button is pressed for the stored FCM token and
	 * app version.
	 */
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_user);

		getWindow().setBackgroundDrawableResource(R.drawable.background5);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		Button backButton = findViewById(R.id.backAdd);
		backButton.setOnClickListener(view -> backButtonTask());

		// Enabled from the start (true), so system back is always routed to backButtonTask rather
		// than the default back handling.
		OnBackPressedCallback callback = new OnBackPressedCallback(true)
		{
			@Override
			public void handleOnBackPressed()
			{
				backButtonTask();
			}
		};
		this.getOnBackPressedDispatcher().addCallback(this, callback);

		Button addUserAddButton = findViewById(R.id.addUserAdd);
		addUserAddButton.setOnClickListener(view ->
		{
			// Connectivity is checked before the fields are read, so nothing is validated or sent
			// while offline.
			if (! Utils.isInternetConnectionAvailable(this))
			{
				Toast.makeText(this, getString(R.string.internet_connection_issue), Toast.LENGTH_LONG).show();
			}
			else
			{
				EditText institutionIdEditText = findViewById(R.id.institutionIdAdd);
				EditText usernameEditText = findViewById(R.id.usernameAdd);
				EditText passwordEditText = findViewById(R.id.passwordAdd);

				String institutionId = Utils.convertEasternArabicToArabic(institutionIdEditText.getText().toString());
				String username = Utils.convertEasternArabicToArabic(usernameEditText.getText().toString());
				String password = Utils.convertEasternArabicToArabic(passwordEditText.getText().toString());

				// The check runs on the converted strings, so each field must still be non-empty
				// after passing through Utils.convertEasternArabicToArabic.
				if (institutionId.equals("") || username.equals("") || password.equals(""))
				{
					Toast.makeText(this, getString(R.string.fill_all_fields), Toast.LENGTH_LONG).show();
				}
				else
				{
					// A missing token is sent as an empty string and a missing app version as
					// "-1".
					addUserAsFcmTokenChild(institutionId, username, password, prefs.getString(getString(R.string.fcm_token), ""),
							prefs.getString(getString(R.string.app_version), "-1"));

				}
			}
		});
	}

	private void addUserAsFcmTokenChild(String institutionId, String username, String password, String fcmToken, String appVersion)
	{
		JSONObject jsonObject = new JSONObject();
		// The endpoint is the default server URI string resource with the file name resource
		// appended directly.
		String url = getString(R.string.server_uri_default) + getString(R.string.child_user_add_filename);

		try
		{
			jsonObject.put(getString(R.string.institution_id), institutionId);
			jsonObject.put(getString(R.string.username), username);
			jsonObject.put(getString(R.string.password), password);
			jsonObject.put(getString(R.string.fcm_token), fcmToken);
			jsonObject.put(getString(R.string.app_version), appVersion);
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}

		// The response handled on the main thread belongs to this request. No response is told
		// as a connection issue.
		Utils.postJson(this, jsonObject.toString(), url, response ->
		{
			if (response != null)
			{
				handleAddUserResponse(response);
			}
			else
			{
				Toast.makeText(this, getString(R.string.internet_connection_issue), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Expects an object with a boolean and a string under the keys named by the success and
	 * message resources. Either outcome shows the server's message. A missing key or unparsable
	 * body is caught, and then nothing is shown.
	 */
	private void handleAddUserResponse(String jsonString)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(jsonString);
			boolean success = jsonObject.getBoolean(getString(R.string.success));
			String message = jsonObject.getString(getString(R.string.message));
			if (success)
			{
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void backButtonTask()
	{
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(intent);
	}
}
