package com.lordalia.hti;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists news subjects fetched from the server for the news type passed in the intent. For one
 * type, tapping a row opens its document in WebPDF.
 */
public class News extends AppCompatActivity {

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news);
        getWindow().setBackgroundDrawableResource(R.drawable.background4);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        ArrayList<String> newsListItems = new ArrayList<>();
        // The list starts empty, so the view has an adapter before any response. It is replaced
        // when a successful response arrives.
        MyCustomAdapter myAdapter  = new MyCustomAdapter(News.this, newsListItems);
        ListView newsListView = findViewById(R.id.listNews);
        newsListView .setAdapter(myAdapter);

        Button backButton = findViewById(R.id.backNews);
        backButton.setOnClickListener(view -> backButtonTask());

        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                backButtonTask();
            }
        };
        // The callback is enabled from creation, so system back always opens MainActivity instead
        // of finishing this screen.
        getOnBackPressedDispatcher().addCallback(this, callback);

        // Check the availlebility of Internet connexion//
        if(!Utils.isInternetConnectionAvailable(this)){
            Toast.makeText(this, getString(R.string.internet_connection_issue),
                    Toast.LENGTH_LONG).show();
        }
        else{
            String userTypeCode = prefs.getString(getString(R.string.user_type_code),
                    getString(R.string.visitor_type_code_value));
            String instId = prefs.getString(getString(R.string.institution_id),"");

            String newsType = getIntent().getStringExtra(getString(R.string.news_type));
            // Without a news type extra nothing is fetched and the list stays empty.
            if(newsType != null){
                retrieveNewsList(userTypeCode, newsType, instId);
            }

        }
    }

    /**
     * Fetch a  news/Videos list  stored on Server.
     *
     * @param userTypeCode The code that defines the type of the user.
     * @param newsType The type of the resource we want to get from server.
     * @param instId The code of the institution in which news should be fetched.
     */
    private void retrieveNewsList(String userTypeCode, String newsType, String instId){
        // The JSON object to send user data via HTTP POST//
        JSONObject jsonObject = new JSONObject();
        // Building the complete server request URI//
        String completeUri = getString(R.string.server_uri_default) +
                getString(R.string.news_fetch_filename);
        try {
            // Complete the JSON object with user data//
            jsonObject.put(getString(R.string.user_type_code), userTypeCode);
            jsonObject.put(getString(R.string.news_type), newsType);
            jsonObject.put(getString(R.string.institution_id), instId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list is filled on the main thread. A null response lists nothing.
        Utils.postJson(this, jsonObject.toString(), completeUri, httpPostResponse -> {
            if (httpPostResponse != null) {
                handleNewsListResponse(httpPostResponse,newsType );
            }
        });
    }

    /**
     * Treat the server response to HTTP POST request sent when fetching the news list on Server.
     *
     * @param newsListResponse The response sent by server when we have fetching news/video files on
     * server.
     * @param newsType The type of the resource we want to get from server.
     */
    private void handleNewsListResponse(String newsListResponse, String newsType){
        try {
            // Get JSON object from server response//
            JSONObject serverResponse = new JSONObject(newsListResponse);

            // Check the success field of server response//
            boolean success = serverResponse.getBoolean(getString(R.string.success));
            // The message key is read even on success. If it is missing, this throws and no rows
            // are listed.
            String message = serverResponse.getString(getString(R.string.message));
            if(!success){
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
            else {
                int nbOfItems =
                        serverResponse.getInt(getString(R.string.nb_of_news_items));

                // At most 15 rows are shown whatever count the server sends. For example, 20 reads
                // only keys 1 to 15.
                if(nbOfItems > 15){
                    nbOfItems = 15;
                }
                ArrayList<String> newsListItems = new ArrayList<>();
                MyCustomAdapter myAdapter  = new MyCustomAdapter(News.this, newsListItems);
                final String[] urlStr = new String[nbOfItems];
                ListView newsListView = findViewById(R.id.listNews);
                newsListView .setAdapter(myAdapter);

                for(int index = 0; index < nbOfItems; index++){
                    // Keys are numbered from 1, so index 0 reads path_str + "1".
                    urlStr[index] =
                            serverResponse.getString(getString(R.string.path_str)+(index+1)).trim();
                    if(!(urlStr[index].contains("https://")) && !(urlStr[index].contains("http://")))
                    {
                        urlStr[index] = prefs.getString(getString(R.string.institution_acronym),"") + "/"
                                +urlStr[index];
                    }

                    newsListItems.add(serverResponse.getString(getString(R.string.subject_str)+(index+1)));
                    myAdapter .notifyDataSetChanged();
                    if (newsType.equals(getString(R.string.taameem_type_value)))
                    {
                        // Row i opens urlStr[i] because rows and URLs share indices. The same
                        // listener is set again on every pass, and other news types get no
                        // listener.
                        newsListView.setOnItemClickListener((adapterView, view, i, l) -> {
                            Intent intent = new Intent(getApplicationContext(),WebPDF.class);
                            intent.putExtra(getString(R.string.web_intent_url),urlStr[i]);
                            startActivity(intent);
                        });
                    }


                }

            }
        } catch (JSONException e) {
            // A key missing partway leaves the rows already added in place.
            e.printStackTrace();
        }
    }

    /**
     * Handle the back button task which consist in passing the user to the MainActivity menu
     * activity.
     */
    private void backButtonTask(){
        Intent menuIntent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(menuIntent);
    }

}
