/*
 * Reads channelgroups.json from the app assets and turns each entry of its "groups" array into a
 * ModelBase, taking the title from "name" and the id from "id". The parsed list sits in a static
 * field that every instance shares, and each background run rebuilds it from the file. Instance
 * keeps one shared task and puts the latest context into it on each call, because the asset read
 * goes through mContext.
 */
package brasavan.com.videolib;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelGroupDataAsyncTask extends AsyncTask<ListRequestBase, Void, ListModelBase<ModelBase>> {

    private final String TAG = this.getClass().getName();
    private final String CHANNEL_GROUP_FILE_NAME = "channelgroups.json";

    private static ChannelGroupDataAsyncTask mInstance;
    private static ListModelBase<ModelBase> mList;
    private Context mContext = null;

    public ChannelGroupDataAsyncTask(Context context) {
        mContext = context;
    }

    public static ChannelGroupDataAsyncTask Instance(Context context){
        if(mInstance == null)
            mInstance = new ChannelGroupDataAsyncTask(context);
        mInstance.mContext = context;
        return mInstance;
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. An
     * IOException is printed and gives null.
     */
    public String readFileFromAssets(String fileName) {
        try {
            InputStream is = mContext.getAssets().open(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void loadChannelGroups() {
        try {
            // The list starts fresh on each call, so a JSON error partway through leaves only the
            // groups parsed before it. For example, only two of three groups remain when the third
            // lacks "id".
            mList = new ListModelBase<>();

            String s = readFileFromAssets(CHANNEL_GROUP_FILE_NAME);
            JSONObject json = new JSONObject(s);
            JSONArray groupsArray = json.getJSONArray("groups");
            for (int i = 0; i < groupsArray.length(); i++) {
                ModelBase group = new ModelBase();
                JSONObject g = groupsArray.getJSONObject(i);
                group.setTitle(g.getString("name"));
                group.setId(g.getString("id"));
                mList.add(group);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ListModelBase<ModelBase> doInBackground(ListRequestBase... params) {
        loadChannelGroups();
        return mList;
    }
}
