/*
 * Converts JSON into KeyValueModel items and back. One path reads an object's "keys" array field
 * by field using org.json. The other maps a bare JSON array to and from a KeyValueModel array
 * using Gson.
 */
package brasavan.com.tvappservice;

import com.google.gson.Gson;

import brasavan.com.videolib.KeyValueModel;
import brasavan.com.videolib.LogWriter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

        public class PreferenceHelper {
            private final String TAG = getClass().getName();
            public PreferenceHelper(){}

            /**
             * Expects an object like {"keys":[{"id":..,"title":..,"selected":..}]} and builds each
             * model from its id and title.
             */
            public ArrayList<KeyValueModel> getKeyValueModel (String jsonObject){
                ArrayList<KeyValueModel> items = new ArrayList<KeyValueModel>();
                    try {
                        JSONObject obj = new JSONObject(jsonObject);
                        JSONArray arr = obj.getJSONArray("keys");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject item = arr.getJSONObject(i);
                            String title = item.getString("title");
                            String id = item.getString("id");
                            Boolean selected =  item.getBoolean("selected");

                            KeyValueModel model = new KeyValueModel(id,title);
                            items.add(model);
                        }
                    } catch (JSONException e) {
                        LogWriter.getInstance().exception(TAG, e);
                    }
                return items;
            }

            /**
             * Reads a bare JSON array, not the "keys" wrapper object that getKeyValueModel
             * expects.
             */
            public static KeyValueModel[] parse(String arrayOfJsonObjects) {
                Gson gson = new Gson();
                return gson.fromJson(arrayOfJsonObjects, KeyValueModel[].class);
            }

            public static String toJson(KeyValueModel[] keyValueModels)
            {
                Gson gson = new Gson();
                return gson.toJson(keyValueModels);
            }
    }
