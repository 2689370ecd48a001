/*
 * Reads the device address book on a background task, turns each contact into JSON rows of name,
 * phone and email, and sends that array through FollowingManager.findContactsUsers to learn which
 * contacts use the app; the answer fills a RecyclerView through ContactAdapter. The read starts
 * from onCreateView when READ_CONTACTS is already granted, or from onRequestPermissionsResult once
 * the user grants it under request code 1. Follow and unfollow taps come back from the adapter
 * through addFollow and removeFollowing, which hand the row's own views to FollowersManager. The
 * fragment is the callback for both managers, so onError tells the sources apart by the endpoint
 * or tag string it receives, and the two onSuccess overloads by their parameter type.
 */
package com.zensatix.fragments;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.activity.InviteUserActivity;
import com.zensatix.adapter.ContactAdapter;
import com.zensatix.managers.FollowersManager;
import com.zensatix.managers.FollowingManager;
import com.zensatix.models.ContactUserBean;
import com.zensatix.response.ContactUserResponse;
import com.zensatix.responsecallback.ContactsUserResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsFragment extends Fragment implements ContactsUserResponseCallback, ContactAdapter.AddAndRemove, ResponseCallback {

    Button inviteFriendsButton;
    RecyclerView recyclerView;
    TextView noRecordText;
    ProgressBar progressBar;
    LinearLayout noContactsLayout;
    private final int CAMERA_REQUEST_CODE = 101;
    /**
     * The adapter is built over this list, but onSuccess points the field at the server's list and
     * pushes it with updateList, so the adapter must not rely on this reference staying the same.
     */
    ArrayList<ContactUserBean> contactUsers=new ArrayList<>();
    ContactAdapter contactAdapter;
    FollowingManager followingManager;
    FollowersManager followersManager;
    SharePreferenceSingleton prefs;
    /**
     * Set to true by the background read when an exception escapes the contact queries;
     * onPostExecute reads it to choose between an error alert and the server lookup.
     */
    boolean fetchFailed=false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contacts, container, false);
        inviteFriendsButton = rootView.findViewById(R.id.btnInviteFriends);
        // The preferences singleton is given the hosting activity here; later calls read the
        // signed-in userId from this same instance.
        prefs =SharePreferenceSingleton.getSingletonInstance();
        prefs.setPref(getActivity());
        prefs.setEditor1();
        followingManager =new FollowingManager();
        followersManager =new FollowersManager();
        noRecordText=rootView.findViewById(R.id.tvNoRecordFound);
        progressBar =rootView.findViewById(R.id.progressBarFetchContact);
        recyclerView=rootView.findViewById(R.id.recyclerView);
        noContactsLayout=rootView.findViewById(R.id.llNoContacts);
        // Passing this fragment as the adapter's AddAndRemove listener is what routes the follow
        // and unfollow buttons in each row to addFollow and removeFollowing.
        contactAdapter=new ContactAdapter(getActivity(),contactUsers,this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // With no item animator, rows changed by updateList or by follow state are redrawn without
        // the default change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(contactAdapter);

        // Without the permission the read is deferred: the request uses code 1, which
        // onRequestPermissionsResult matches, and the list stays empty until the user answers.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1);
        } else {
            Log.e("DB", "PERMISSION GRANTED");
            new AsyncCaller(getActivity()).execute();
        }
        inviteFriendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(), InviteUserActivity.class);
                startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void addFollow(String follower, ProgressBar pbLoader, TextView tvFollowers, TextView tvFollow,LinearLayout layout) {
        // The network check comes first so no spinner is shown when no request is sent; otherwise
        // the row's spinner appears and the manager gets the current userId, the target id and the
        // row views. A failure returns to onError tagged with the endpoint path.
        if (!Lib.isNetworkAvailable(getActivity())) {
            CustomAlertDialog.showAlert(getActivity(), "Network is not available.");
        } else {
            pbLoader.setVisibility(View.VISIBLE);
            followersManager.setResponseCallbackAddFollowings(this);
            followersManager.addFollowing(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), follower,tvFollowers,tvFollow ,pbLoader,layout);
        }
    }


    @Override
    public void onError(String msg, String error) {
        // Errors are routed by tag: the follow and unfollow endpoints only show an alert and keep
        // the list; noNetworkFound hides the list and the empty layout and shows the message text;
        // any other tag, such as a failed contact lookup, shows the no-contacts layout instead.
        if (error.equalsIgnoreCase("Api/Follower/AddFollowing") || error.equalsIgnoreCase("Api/Follower/RemoveFollowing")) {
            CustomAlertDialog.showAlert(getActivity(),msg);
        }else if (error.equalsIgnoreCase("noNetworkFound")){
            recyclerView.setVisibility(View.GONE);
            noContactsLayout.setVisibility(View.GONE);
            noRecordText.setVisibility(View.VISIBLE);
            noRecordText.setText(msg);
        }

        else{
            recyclerView.setVisibility(View.GONE);
            noContactsLayout.setVisibility(View.VISIBLE);
            noRecordText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onShowLoading(String msg) {
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    public void onHideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // The results array can be empty when the permission dialog is interrupted, so its
                // length is checked before index 0; on denial nothing is read and the list stays
                // empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new AsyncCaller(getActivity()).execute();

                }
                return;
            }
        }
    }

    /**
     * A raw AsyncTask: doInBackground returns the JSONArray as Object and onPostExecute casts it
     * back. The constructor keeps nothing; the task reaches the activity through the enclosing
     * fragment.
     */
    private class AsyncCaller extends AsyncTask {
        public AsyncCaller(Context context) {

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Collects one or more rows per contact; whatever was added before an exception is
            // still returned, though onPostExecute then ignores it because fetchFailed is set.
            JSONArray jsonArray = new JSONArray();
            try {
                String phoneNumber;
                String email;
                ContentResolver cr = getActivity().getContentResolver();
                Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                        null, null, null, null);
                if ((cur != null ? cur.getCount() : 0) > 0) {
                    while (cur != null && cur.moveToNext()) {
                        String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        // One email query per contact, filtered by the contact's _ID, so a book of
                        // N contacts costs N email queries plus a phone query for each contact
                        // that has a number.
                        Cursor emailCur = cr.query(
                                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        // All addresses of one contact are joined with commas, for example a@x
                        // then b@y gives "a@x,b@y"; null and empty addresses are skipped so no
                        // empty slot appears between commas.
                        String emailFinal="";
                        if (emailCur != null && emailCur.getCount() > 0) {
                            while (emailCur.moveToNext()) {
                                String displayName = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
                                Log.e("EmailName:", "read");
                                 email = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                                Log.e("Emailphone ", email == null ? "none" : "found");
                                if (email != null) {
                                    if (!email.isEmpty()) {
                                        try {
                                            if (emailFinal.equalsIgnoreCase("")) {
                                                emailFinal=emailFinal+email;
                                            } else {
                                                emailFinal=emailFinal+","+email;
                                            }
                                            Log.e("Karaoke", "emailFinal11Inside: added");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                        if (emailCur != null) {
                            emailCur.close();
                        }
                        String phoneFinal="";
                        if (cur != null) {
                            // HAS_PHONE_NUMBER is checked first so contacts without numbers skip
                            // the phone query and keep phoneFinal empty.
                            if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                                Cursor pCur = cr.query(
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "= ?",
                                        new String[]{id}, null);
                                if (pCur != null) {
                                    if (pCur.getCount() > 0) {
                                        while (pCur.moveToNext()) {
                                            phoneNumber = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                            try {
                                                if (phoneNumber != null) {
                                                    if (!phoneNumber.isEmpty()) {
                                                        if (phoneFinal.equalsIgnoreCase("")) {
                                                            phoneFinal = phoneFinal + phoneNumber;
                                                        } else {
                                                            phoneFinal = phoneFinal + "," + phoneNumber;
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                Lib.logError(e);
                                            }
                                        }
                                        pCur.close();
                                    }
                                }
                            }
                        }
                        JSONObject jsonObject1;
                        try {
                            Log.e("Karaoke", "phone: " + (phoneFinal.isEmpty() ? "none" : "found"));
                            Log.e("Karaoke", "email: " + (emailFinal.isEmpty() ? "none" : "found"));
                            // Splitting the joined strings pairs phones and emails by position,
                            // with the longer list setting the row count. Example: phones
                            // "111,222,333" and email "a@x" give lengths 3 and 1, so three rows:
                            // 111 with a@x, then 222 and 333 with an empty email. An empty string
                            // splits to one empty element, so a contact with neither still yields
                            // one row with empty phone and email.
                            String[] strOnlyPhone = phoneFinal.split(",");
                            String[] strOnlyEmail = emailFinal.split(",");
                            if (strOnlyPhone.length > 0 && strOnlyEmail.length > 0) {
                                if (strOnlyPhone.length > strOnlyEmail.length) {
                                    for (int i = 0; i < strOnlyPhone.length; i++) {
                                        jsonObject1 = new JSONObject();
                                        jsonObject1.put("contactname", name);
                                        jsonObject1.put("phone", strOnlyPhone[i]);
                                        if (strOnlyEmail.length>i) {
                                            jsonObject1.put("email", strOnlyEmail[i]);
                                        } else {
                                            jsonObject1.put("email", "");
                                        }
                                        jsonArray.put(jsonObject1);
                                    }
                                } else {
                                    // Equal lengths also take this branch, giving one row per
                                    // index with both fields filled.
                                    for (int i = 0; i < strOnlyEmail.length; i++) {
                                        jsonObject1 = new JSONObject();
                                        jsonObject1.put("contactname", name);
                                        jsonObject1.put("email", strOnlyEmail[i]);
                                        if (strOnlyPhone.length>i) {
                                            jsonObject1.put("phone", strOnlyPhone[i]);
                                        } else {
                                            jsonObject1.put("phone", "");
                                        }
                                        jsonArray.put(jsonObject1);
                                    }
                                }
                            } else {
                                jsonObject1 = new JSONObject();
                                jsonObject1.put("contactname", name);
                                jsonObject1.put("email", "");
                                jsonObject1.put("phone", "");
                                jsonArray.put(jsonObject1);
                            }
                        } catch (Exception e) {
                            Lib.logError(e);
                        }
                    }
                    cur.close();

                }
                // Only the count is logged, so no contact details reach the log.
                Log.e("Contact JsonArray: ", jsonArray.length() + " entries");
            } catch (Exception e) {
                Lib.logError(e);
                // Any failure in the outer read marks the whole fetch as failed rather than
                // sending a partial list.
                fetchFailed=true;
            }
            return jsonArray;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The read can end after the user has left the screen, when getString and getContext
            // would fail; nothing is shown or sent then.
            if (!isAdded()) {
                return;
            }
            // On a failed read only the alert is shown and no server call is made.
            if (fetchFailed){
                CustomAlertDialog.showAlert(getContext(),getString(R.string.unable_to_fetch_contacts));
            }
            else {
                // The callback is registered before the request so the result reaches
                // onSuccess(ContactUserResponse) or onError; the request carries the current
                // userId and the array built in doInBackground.
                followingManager.setResponseCallbackFindContactsUsers(ContactsFragment.this);
                followingManager.findContactsUsers(getContext(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), (JSONArray) o);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the read, so the spinner shows for the whole read and
            // lookup; it is hidden only when a manager calls onHideLoading.
            progressBar.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onSuccess(ContactUserResponse response, String tag) {
        noContactsLayout.setVisibility(View.GONE);
        noRecordText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The server's list replaces the field and is pushed to the adapter; the empty-state views
        // are hidden first so the list is the only thing visible.
        contactUsers=response.contactUserData;
        contactAdapter.updateList(contactUsers);
    }

    /**
     * String successes from the follow and unfollow calls need no handling here.
     */
    @Override
    public void onSuccess(String msg, String tag) {

    }

    /**
     * Mirrors addFollow for unfollowing, and registers through the same
     * setResponseCallbackAddFollowings method, so failures arrive in onError under the
     * RemoveFollowing path.
     */
    @Override
    public void removeFollowing(String following, ProgressBar pbLoader, TextView tvFollowers, TextView tvFollow,LinearLayout removeLayout) {
        if (!Lib.isNetworkAvailable(getActivity())) {
            CustomAlertDialog.showAlert(getActivity(), "Network is not available.");
        } else {
            pbLoader.setVisibility(View.VISIBLE);
            followersManager.setResponseCallbackAddFollowings(this);
            followersManager.removeFollowing(getActivity(), SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), following,tvFollowers,tvFollow ,pbLoader,removeLayout);
        }
    }
}
