/*
 * Lets the user switch the recent-list service on or off and choose list preferences, storing both
 * as string preferences. The options come from a resource string parsed by PreferenceHelper. Their
 * checked state is overlaid from the saved "MyListPreference" value, and each row click flips the
 * selected flag in the shared array. Saving writes the checkbox value, starts the service by
 * broadcast or cancels it through the dispatcher, calls the settingsChanged hook, and stores the
 * selected items as JSON. A test button shown only under a debugger runs the recent-list task
 * once.
 */
package brasavan.com.tvapplib;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ListView;

import brasavan.com.tvappservice.PreferenceHelper;
import brasavan.com.tvappservice.RecentListAsyncTask;
import brasavan.com.tvappservice.RecentListServiceDispatcher;
import brasavan.com.videolib.KeyValueModel;
import brasavan.com.videolib.LogWriter;
import brasavan.com.videolib.ProgressBarHandler;
import brasavan.com.videolib.Utility;
import brasavan.com.videolib.YoutubeAPIProvider;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment implements android.view.View.OnClickListener{
    private final String TAG = getClass().getName();
    private ProgressBarHandler loader = null;

    public SettingsFragment() {
    }

    public CheckBox chkEnableRecentList = null;
    private ListView lvPreference = null;
    private ArrayAdapter<KeyValueModel> preferenceAdapter = null;
    /**
     * The selection state lives in this array, which is shared by the adapter, the row click
     * handlers and SaveSettings, not in the ListView's own checked state.
     */
    private KeyValueModel[] preferenceItems = null;
    private Button saveButton = null;

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity context is used here; it serves the adapter that inflates rows and the
        // preference reads and writes.
        mContext = getActivity();

        loader = new ProgressBarHandler(getActivity(), R.id.pb);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView;
        try {
            rootView = inflater.inflate(
                    R.layout.fragment_settings, container, false);
            chkEnableRecentList = rootView.findViewById(R.id.setting_recentlist_enabled_checkbox);

            saveButton = rootView.findViewById(R.id.setting_recentlist_save_button);
            saveButton.setOnClickListener(this);

            preferenceItems = GetPreferenceItems();
            // This must run after preferenceItems is assigned; with no items, nothing is merged.
            mergeDevicePreference();

            lvPreference = rootView.findViewById(R.id.settings_preferences_lv);
            if (preferenceItems != null && preferenceItems.length > 0) {
                preferenceAdapter = new ArrayAdapter<KeyValueModel>(
                        mContext,
                        android.R.layout.simple_list_item_multiple_choice,
                        preferenceItems) {

                    @Override
                    @NonNull
                    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        // The position is stored on the view so the click handler reads the row
                        // the view shows now, even after the view is recycled.
                        view.setTag(position);

                        CheckedTextView textView = (CheckedTextView) view;
                        // Checked state is set from the model on every bind, because a recycled
                        // view still carries the previous row's state.
                        textView.setChecked(preferenceItems[position].getSelected());
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CheckedTextView textView = (CheckedTextView) view;
                                int p = (Integer) view.getTag();
                                textView.toggle();
                                // The view is toggled first and its new state is then copied into
                                // the model.
                                preferenceItems[p].setSelected(textView.isChecked());
                            }
                        });
                        return view;
                    }
                };

                lvPreference.setAdapter(preferenceAdapter);
            }
            else {
                // With no options the list is hidden, and SaveSettings later stores an empty
                // array.
                lvPreference.setVisibility(View.GONE);
            }

            Button testRun = rootView.findViewById(R.id.setting_recentlist_testrun_button);
            // The value is saved as String.valueOf(boolean), so "true" means enabled; any other
            // value, including none saved, leaves the checkbox as the layout sets it.
            if("true".equalsIgnoreCase(Utility.getPreference(mContext, "RecentListEnabled"))) {
                chkEnableRecentList.setChecked(true);
            }
            // The test button is shown and wired only if a debugger is attached when the view is
            // created.
            if(Debug.isDebuggerConnected()) {
                testRun.setVisibility(View.VISIBLE);
                testRun.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TestRun();
                    }
                });
            }



            Utility.setupAd(rootView.findViewById(R.id.settings_ad_view));
            return rootView;
        }
        catch(Exception ex){
            LogWriter.getInstance().exception(TAG,ex);
        }
        return null;
    }

    public KeyValueModel[] GetPreferenceItems() {
        String lookupPreference = getResources().getString(R.string.preferences_options);
        KeyValueModel[] result = null;
        // An empty resource string leaves the result null, which hides the options list.
        if (!Utility.isEmpty(lookupPreference)){
            result = PreferenceHelper.parse(lookupPreference);
        }

        return result;
    }

    public void mergeDevicePreference() {
        KeyValueModel[] devicePreferences = PreferenceHelper.parse(Utility.getPreference(mContext,
                "MyListPreference"));
        boolean hasDevicePreferences = devicePreferences != null;
        boolean hasPreferenceItems = preferenceItems != null;
        // Selection is replaced only when both arrays exist; otherwise items keep the flags set by
        // parsing. With options A, B and C and a saved value holding only B, only B ends selected.
        // Ids are compared ignoring case.
        if(hasDevicePreferences & hasPreferenceItems) {
            for(int i = 0; i < preferenceItems.length; i++) {
                preferenceItems[i].setSelected(false);
                for(int j =0; j< devicePreferences.length; j++) {
                    if(preferenceItems[i].getId().equalsIgnoreCase( devicePreferences[j].getId())){
                        preferenceItems[i].setSelected(true);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        SaveSettings();
    }

    public void SaveSettings() {
        saveButton.setEnabled(false);
        loader.show();
        try {
            Utility.setPreference(mContext, "RecentListEnabled", String.valueOf(chkEnableRecentList.isChecked()));
            // A checked box leads to a start broadcast; an unchecked one cancels the service
            // through the dispatcher.
            if(chkEnableRecentList.isChecked()) {
                String currentPackage = getActivity().getApplicationContext().getPackageName();
                // The action is the app's package name followed by ".START_SERVICE".
                SendBroadcastToStartService(currentPackage + ".START_SERVICE");
            }
            else{
                RecentListServiceDispatcher.cancel(getActivity().getApplicationContext());
            }

            // This is an empty hook for subclasses, called after the service is switched and
            // before the list is saved.
            this.settingsChanged();
            List<KeyValueModel> devicePreferenceList = new ArrayList<KeyValueModel>();

            if(preferenceItems != null) {
                for(int i = 0;i < preferenceItems.length; i++) {
                    if(preferenceItems[i].getSelected()) {
                        devicePreferenceList.add(preferenceItems[i]);
                    }
                }
            }
            // Only selected items are kept, in option order; if none are selected, an empty array
            // is saved.
            KeyValueModel[] myList = devicePreferenceList.toArray(new KeyValueModel[devicePreferenceList.size()]);

            Utility.setPreference(mContext, "MyListPreference",  PreferenceHelper.toJson(myList));
        } catch (Exception ex) {
            LogWriter.getInstance().exception(TAG, ex);
        }

        // These lines sit after the try, so the button comes back and the loader hides even after
        // a logged failure.
        saveButton.setEnabled(true);
        loader.hide();
    }

    public void settingsChanged() {

    }

    public void SendBroadcastToStartService(String actionName) {
        Intent i = new Intent();
        i.setAction(actionName);
        // This flag lets the broadcast reach receivers in applications that are in the stopped
        // state.
        i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        getActivity().sendBroadcast(i);
    }

    public void TestRun() {
        // The task runs once directly with the application context and does not read the saved
        // settings.
        RecentListAsyncTask asyncTask = new RecentListAsyncTask(getActivity().getApplicationContext(), YoutubeAPIProvider.Api());
        asyncTask.execute();
    }
}
