/*
 * A text-field widget that suggests hashtags and users while the user types. The text watcher set
 * up in addListeners looks at the last typed character. An '@' loads the follower/following list
 * through FollowersManager, or reuses the cached allUsers, and opens a user-picker dialog. A '#',
 * or an unfinished hashtag word, requests hashtags matching the text after the last '#'. Results
 * come back through the two response-callback interfaces this class implements: user results open
 * the dialog, and hashtag results are drawn as clickable rows in hashtagListLayout.
 * isHashtagLoading stops a new hashtag request from starting until the pending one completes or
 * fails.
 */
package com.zensatix.components;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zensatix.R;
import com.zensatix.managers.FollowersManager;
import com.zensatix.models.FollowerFollowingModel;
import com.zensatix.models.HashTagDataModel;
import com.zensatix.response.FollowerFollowingResponse;
import com.zensatix.response.HashtagListResponse;
import com.zensatix.responsecallback.FollowerFollowingResponseCallback;
import com.zensatix.responsecallback.HashtagListResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class FieldHashtag extends LinearLayout implements HashtagListResponseCallback, FollowerFollowingResponseCallback {
  EditText editText;
  LinearLayout hashtagListLayout, customLayout;
  Context context;
  /**
   * hashTagTypingCallback runs on every text change. userListCallback is set by the dialog's
   * search handlers to redraw the user rows; it clears itself after one run.
   */
  Callable<Void> hashTagTypingCallback, userListCallback;
  ScrollView hashTagScrollView;
  String fieldId;
  FollowersManager followersManager;

  /**
   * Holds the latest hashtag response. Row click listeners index into it by position, so every
   * change to it is followed by a re-render or a hide.
   */
  List<HashTagDataModel> hashtagList = new ArrayList<>();
  /**
   * Filled once from the first follower/following response. While it is non-empty, typing '@'
   * opens the dialog without a network call.
   */
  List<FollowerFollowingModel> allUsers = new ArrayList<>();
  /**
   * The users currently listed in the dialog; it is reset to all of allUsers after each pick or
   * cancel.
   */
  List<FollowerFollowingModel> filteredUsers = new ArrayList<>();
  /**
   * Set while a search filter runs; search input is ignored until getUserListFilter clears it.
   */
  private boolean isFilteringUsers;
  /**
   * Maximum number of characters kept in the field; longer text is cut to this length.
   */
  int maxLimit = 100;
  private boolean isBorderless;
  /**
   * True from a hashtag request until updateHashtagList, onError, or an empty-text success clears
   * it; while it is true, typing sends no further hashtag requests.
   */
  boolean isHashtagLoading = false;
  private TextView hashtagTextView;
  private TextView userTextView;

  /**
   * Always uses the bordered edit text and the inline llHashTagList from the inflated layout.
   */
  public FieldHashtag(Context context) {
    super(context, null);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.custom_view_hashtag_attherate, this);
    hashtagTextView = findViewById(R.id.tvHashtag);
    userTextView = findViewById(R.id.tvUser);
    editText = findViewById(R.id.editText);
    hashtagListLayout = findViewById(R.id.llHashTagList);
    customLayout = findViewById(R.id.llCustom);
    addListeners();
    followersManager = new FollowersManager();
    followersManager.setResponseCallbackFollowerFollowing(this);
    followersManager.setHashtagListResponseCallback(this);
  }

  /**
   * Reads the "field" styleable: index 0 picks the bordered (0) or borderless variant, index 1 is
   * the line count and index 2 is the hint.
   */
  public FieldHashtag(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.custom_view_hashtag_attherate, this);
    hashtagTextView = findViewById(R.id.tvHashtag);
    userTextView = findViewById(R.id.tvUser);
    customLayout = findViewById(R.id.llCustom);

    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.field);
    if (array.getInt(0, 0) == 0) {
      editText = findViewById(R.id.editText);
      hashtagListLayout = findViewById(R.id.llHashTagList);
    } else {
      isBorderless = true;
      findViewById(R.id.editText).setVisibility(GONE);
      editText = findViewById(R.id.editTextWithoutBorder);
      editText.setVisibility(VISIBLE);
    }


    String hint = array.getString(2);
    if (hint != null) {
      setHint(hint.toString());
    }

    int lines = array.getInt(1, 1);
    if (lines > 1) {
      // Attribute 1 is a number of text lines, so lines=4 makes the field four lines tall.
      editText.setLines(lines);
    }

    // The TypedArray is recycled once all three attributes have been read; it must not be touched
    // afterwards.
    array.recycle();
    // Runs only after editText has been chosen, because the watcher attaches to whichever EditText
    // the field then references.
    addListeners();
    followersManager = new FollowersManager();
    followersManager.setResponseCallbackFollowerFollowing(this);
    followersManager.setHashtagListResponseCallback(this);
  }

  public void clearValue() {
    // Setting empty text fires the watcher, whose empty-text branch hides the hashtag list.
    editText.setText("");
  }

  /**
   * Hides whichever list container the mode uses: the external scroll view when borderless,
   * otherwise the inline list. Failures, such as an unset view, are only logged.
   */
  private void HashtagListHide() {
    try {
      if (isBorderless) {
        hashTagScrollView.setVisibility(GONE);
      } else {
        hashtagListLayout.setVisibility(GONE);
      }
    } catch (Exception e) {
      Lib.logError(e);
    }
  }

  private void HashtagListShow() {
    try {
      if (isBorderless) {
        hashTagScrollView.setVisibility(VISIBLE);
      } else {
        hashtagListLayout.setVisibility(VISIBLE);
      }
    } catch (Exception e) {
      Lib.logError(e);
    }
  }


  private void addListeners() {
    try {
      editText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          try {
            // Called on each change, before afterTextChanged runs its checks.
            if (hashTagTypingCallback != null) hashTagTypingCallback.call();
          } catch (Exception e) {
            Lib.logError(e);
          }
        }

        @Override
        public void afterTextChanged(Editable s) {
          if (!editText.getText().toString().isEmpty()) {

            // Example: with maxLimit 100, pasting 120 characters keeps the first 100, moves the
            // cursor to the end and shows an alert. setText fires this watcher again with 100
            // characters, and that nested pass handles the suffix checks, so the outer pass
            // returns.
            if (editText.getText().toString().length() > maxLimit) {
              String text = editText.getText().toString().substring(0, maxLimit);
              editText.setText(text);
              editText.setSelection(editText.getText().toString().length());

              CustomAlertDialog.showAlert(context, "You exceed the limit. Maximum limit is " + maxLimit);
              return;
            }

            // Only the final character decides the branch. The first '@' fetches the list, and
            // onSuccess opens the dialog when the response arrives.
            if (editText.getText().toString().charAt(editText.getText().toString().length() - 1) == '@') {
              if (allUsers.size() == 0) {
                // Fetches the list for the userId stored in shared preferences.
                followersManager.getFollowerFollowingList(SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"), "", false);
              } else {
                openUserDialog();
              }

            } else if (editText.getText().toString().charAt(editText.getText().toString().length() - 1) == '#') {
              // A bare trailing '#' requests hashtags with an empty search string.
              if (!isHashtagLoading) {
                HashtagListHide();
                isHashtagLoading = true;
                followersManager.getHashTags("", false);
              }
            } else if (isTypingHastag()) {
              if (!isHashtagLoading) {
                HashtagListHide();
                String str = editText.getText().toString();
                int i = editText.getText().toString().lastIndexOf("#");
                str = str.substring(i + 1);
                isHashtagLoading = true;
                followersManager.getHashTags(str, false);
              }
            } else {
              // Any other ending closes the suggestion list.
              HashtagListHide();
            }
          } else {
            HashtagListHide();
          }
        }
      });
    } catch (Exception e) {
      Lib.logError(e);
    }
  }


  /**
   * Rebuilds filteredUsers from allUsers, keeping users whose name or userName contains the search
   * text, ignoring case. "Ann" matches the name "Joanne". Users with an empty name are skipped
   * even if their userName matches. It then runs userListCallback synchronously to redraw, and
   * clears isFilteringUsers on both success and failure.
   */
  private void getUserListFilter(String search) {
    try {
      filteredUsers.clear();
      for (int iPos = 0; iPos < allUsers.size(); iPos++) {
        if (!allUsers.get(iPos).name.isEmpty()) {
          if (allUsers.get(iPos).name.toLowerCase().contains(search.toLowerCase()) || allUsers.get(iPos).userName.toLowerCase().contains(search.toLowerCase())) {
            filteredUsers.add(allUsers.get(iPos));
          }
        }
      }
      if (userListCallback != null) userListCallback.call();
      isFilteringUsers = false;
    } catch (Exception e) {
      isFilteringUsers = false;
      Lib.logError(e);
    }
  }

  public String getFieldId() {
    return fieldId;
  }

  public EditText getEditText() {
    return editText;
  }

  public String getValue() {
    // Returns an empty string when the field has no Editable.
    if (editText.getText() == null) return "";
    return editText.getText().toString();
  }

  /**
   * True when the word being typed is a hashtag. That holds when the text contains '#' and either
   * has no space, or has its last '#' after its last space. "a #bc" (space 1, '#' 2) gives true.
   * "a #b c" (space 4, '#' 2) gives false.
   */
  private boolean isTypingHastag() {
    boolean isTypingHashtag = false;
    if (this.editText.getText().toString().contains(" ") && this.editText.getText().toString().contains("#")) {
      int space = this.editText.getText().toString().lastIndexOf(" ");
      int threadPos = this.editText.getText().toString().lastIndexOf("#");
      if (threadPos > space)
        isTypingHashtag = true;
    } else if (this.editText.getText().toString().contains("#"))
      isTypingHashtag = true;
    return isTypingHashtag;
  }

  /**
   * Rebuilds one row per hashtag, shows the list and clears the loading flag. Clicking a row
   * replaces the partial hashtag with the chosen one plus a trailing space.
   */
  private void updateHashtagList() {
    hashtagListLayout.removeAllViews();
    for (int i = 0; i < hashtagList.size(); i++) {
      LayoutInflater inflater = LayoutInflater.from(context);
      View view = inflater.inflate(R.layout.row_title, null, false);
      TextView textView = view.findViewById(R.id.tvTitle);
      textView.setText("#" + hashtagList.get(i).hashtag);

      final int position = i;
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          String hashtag = hashtagList.get(position).hashtag + " ";
          setValueHashtag(hashtag);
          HashtagListHide();
        }
      });
      // In borderless mode each row is inserted at index 0, so the rows appear in reverse response
      // order.
      if (isBorderless) {
        hashtagListLayout.addView(view, 0);
      } else {
        hashtagListLayout.addView(view);
      }
    }

    HashtagListShow();
    isHashtagLoading = false;
  }

  public void setCallbackHashTagTyping(Callable<Void> hashTagTypingCallbackA) {
    hashTagTypingCallback = hashTagTypingCallbackA;
  }

  @Override
  public void onShowLoading(String message) {

  }

  /**
   * Only a failed hashtag call is handled. Clearing isHashtagLoading lets the next keystroke send
   * a new request.
   */
  @Override
  public void onError(String errorMessage, String apiName) {
    Log.e("test", "TAG: " + apiName);
    try {
      if (apiName.equalsIgnoreCase("Api/Hash/GetHashTags")) {
        hashtagList.clear();
        isHashtagLoading = false;
        if (userListCallback != null) userListCallback.call();
      }
    } catch (Exception e) {
      Lib.logError(e);
    }
  }

  @Override
  public void onHideLoading() {

  }

  @Override
  public void onSuccess(FollowerFollowingResponse response, String ApiName) {
    try {
      // Results are appended only while allUsers is empty. A later response from an overlapping
      // request is ignored, so users are not duplicated and only one dialog opens.
      if (!allUsers.isEmpty()) return;
      allUsers.addAll(response.followerFollowingModelArrayList);
      filteredUsers.addAll(response.followerFollowingModelArrayList);
      openUserDialog();
    } catch (Exception e) {
      Lib.logError(e);
    }
  }

  @Override
  public void onSuccess(HashtagListResponse response, String apiName) {
    // Cleared outside the try, so a failed response still leaves no stale hashtags.
    hashtagList.clear();
    try {
      if (response.hashtagList.size() > 0) {
        hashtagList.addAll(response.hashtagList);
      }
      // If the field was emptied while the request was pending, the results are kept but not
      // shown.
      if (editText.getText().toString().isEmpty()) {
        HashtagListHide();
        isHashtagLoading = false;
      } else {
        updateHashtagList();
      }
    } catch (Exception ex) {
      Lib.logError(ex);
    }
  }

  /**
   * Builds a new dialog on each call and fills it with the rows from filteredUsers. Typing in the
   * search box filters at once, and an empty box restores every user. The keyboard search action
   * also filters, but alerts when the box is empty. The dialog cannot be cancelled, so only a row
   * pick or the cancel control closes it.
   */
  public void openUserDialog() {
    try {
      final LayoutInflater inflater = LayoutInflater.from(context);
      final View view = inflater.inflate(R.layout.dialog_linear_layout, null);
      final AlertDialog.Builder sortMenu = new AlertDialog.Builder(context);
      sortMenu.setView(view);

      final LinearLayout userListLayout = view.findViewById(R.id.llList);
      LinearLayout llSearch = view.findViewById(R.id.llSearch);
      LinearLayout llCancelOne = view.findViewById(R.id.llCancelOne);
      ImageView ivAdd = view.findViewById(R.id.ivAdd);
      EditText edtSearch = view.findViewById(R.id.edtSearch);
      final TextView dialog_title = view.findViewById(R.id.dialog_title);
      ivAdd.setVisibility(View.GONE);
      llCancelOne.setVisibility(View.VISIBLE);
      llSearch.setVisibility(View.VISIBLE);

      final AlertDialog dialog = sortMenu.create();
      edtSearch.setHint(R.string.search_by_username_or_name);
      dialog_title.setText(context.getString(R.string.select) + " " + context.getString(R.string.User));

      edtSearch.addTextChangedListener(new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {
          if (!isFilteringUsers) {
            if (!edtSearch.getText().toString().equalsIgnoreCase("")) {
              // The callback is set before getUserListFilter runs, because that method calls it
              // synchronously to redraw with the filtered users.
              isFilteringUsers = true;
              userListCallback = null;
              userListCallback = new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                  userListLayout.removeAllViews();
                  for (int i = 0; i < filteredUsers.size(); i++) {
                    View itemLayout = inflater.inflate(R.layout.row_user, null, false);
                    final TextView textView = itemLayout.findViewById(R.id.tvTitle);
                    textView.setText(filteredUsers.get(i).userName);
                    ImageView ivUserImage = itemLayout.findViewById(R.id.ivUserImage);
                    Lib.loadImage(context, ivUserImage, filteredUsers.get(i).profileImage, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
                    final int position = i;
                    itemLayout.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                        // setValue appends the name after the trimmed text: "hi @" with "ann"
                        // becomes "hi @ann ". The trailing space then makes the watcher hide the
                        // hashtag list.
                        setValue(filteredUsers.get(position).userName);
                        filteredUsers.clear();
                        filteredUsers.addAll(allUsers);
                        dialog.dismiss();
                      }
                    });
                    userListLayout.addView(itemLayout);
                  }
                  userListCallback = null;
                  return null;
                }
              };
              getUserListFilter(edtSearch.getText().toString());
            } else {
              // An empty search redraws every user directly, without going through the callback.
              filteredUsers.clear();
              filteredUsers.addAll(allUsers);
              userListLayout.removeAllViews();
              for (int i = 0; i < filteredUsers.size(); i++) {
                View itemLayout = inflater.inflate(R.layout.row_user, null, false);
                final TextView textView = itemLayout.findViewById(R.id.tvTitle);
                textView.setText(filteredUsers.get(i).userName);
                ImageView ivUserImage = itemLayout.findViewById(R.id.ivUserImage);
                Lib.loadImage(context, ivUserImage, filteredUsers.get(i).profileImage, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
                final int position = i;
                itemLayout.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    setValue(filteredUsers.get(position).userName);
                    filteredUsers.clear();
                    filteredUsers.addAll(allUsers);
                    dialog.dismiss();
                  }
                });
                userListLayout.addView(itemLayout);
              }
            }
          }
        }
      });

      edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          // Only the search action is consumed. Other actions return false so the default handling
          // runs.
          if (actionId == EditorInfo.IME_ACTION_SEARCH) {  //action key
            if (!isFilteringUsers) {
              if (!edtSearch.getText().toString().equalsIgnoreCase("")) {
                isFilteringUsers = true;
                userListCallback = null;
                userListCallback = new Callable<Void>() {
                  @Override
                  public Void call() throws Exception {
                    userListLayout.removeAllViews();
                    for (int i = 0; i < filteredUsers.size(); i++) {
                      View itemLayout = inflater.inflate(R.layout.row_user, null, false);
                      final TextView textView = itemLayout.findViewById(R.id.tvTitle);
                      textView.setText(filteredUsers.get(i).userName);
                      ImageView ivUserImage = itemLayout.findViewById(R.id.ivUserImage);
                      Lib.loadImage(context, ivUserImage, filteredUsers.get(i).profileImage, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
                      final int position = i;
                      itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                          setValue(filteredUsers.get(position).userName);
                          filteredUsers.clear();
                          filteredUsers.addAll(allUsers);
                          dialog.dismiss();
                        }
                      });
                      userListLayout.addView(itemLayout);
                    }
                    userListCallback = null;
                    return null;
                  }
                };
                getUserListFilter(edtSearch.getText().toString());
              } else {
                CustomAlertDialog.showAlert(context, context.getString(R.string.pleasr_enter_search_text));
              }
            }
            // The keyboard is hidden after a search action even when filtering was skipped.
            Lib.hideKeyboard(context, edtSearch);
            return true;
          }
          return false;
        }
      });

      // Initial rows, drawn before the dialog is shown.
      for (int i = 0; i < filteredUsers.size(); i++) {
        View itemLayout = inflater.inflate(R.layout.row_user, null, false);
        final TextView textView = itemLayout.findViewById(R.id.tvTitle);
        textView.setText(filteredUsers.get(i).userName);
        ImageView ivUserImage = itemLayout.findViewById(R.id.ivUserImage);
        Lib.loadImage(context, ivUserImage, filteredUsers.get(i).profileImage, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
        final int position = i;
        itemLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            setValue(filteredUsers.get(position).userName);
            filteredUsers.clear();
            filteredUsers.addAll(allUsers);
            dialog.dismiss();
          }
        });
        userListLayout.addView(itemLayout);
      }
      dialog.show();
      // Back presses and outside touches do not dismiss the dialog.
      dialog.setCancelable(false);

      llCancelOne.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!editText.getText().toString().isEmpty()) {
            if (!editText.getText().toString().isEmpty()) {
              try {
                // Removes the text from the last '@' onward, so "hi @" becomes "hi ".
                int pos = editText.getText().toString().lastIndexOf("@");
                String topic = editText.getText().toString().substring(0, pos);
                editText.setText(topic);
              } catch (Exception ex) {
                Lib.logError(ex);
              }
            }
            filteredUsers.clear();
            filteredUsers.addAll(allUsers);
          }
          dialog.dismiss();
        }
      });
      Window window = dialog.getWindow();
      // The window is sized after show() so the dialog wraps its content and sits centered.
      window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      window.setGravity(Gravity.CENTER);
    } catch (Exception ex) {
      Lib.logError(ex);
    }
  }

  /**
   * Shows or hides the shortcut row. When shown, the '#' and '@' shortcuts append their symbol,
   * adding a space first unless the text is empty or already ends with one. "hi" becomes "hi #".
   * The watcher then reacts to the new last character.
   */
  public void setCustom(boolean visible) {
    customLayout.setVisibility(visible ? VISIBLE : GONE);
    if (visible) {
      hashtagTextView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (editText.getText().toString().isEmpty()) {
            editText.setText("#");
          } else if (editText.getText().toString().substring(editText.getText().toString().length() - 1).equalsIgnoreCase(" ")) {
            editText.setText(editText.getText().toString() + "#");
          } else {
            editText.setText(editText.getText().toString() + " #");
          }
          editText.setSelection(editText.getText().toString().length());
        }
      });

      userTextView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (editText.getText().toString().isEmpty()) {
            editText.setText("@");
          } else if (editText.getText().toString().substring(editText.getText().toString().length() - 1).equalsIgnoreCase(" ")) {
            editText.setText(editText.getText().toString() + "@");
          } else {
            editText.setText(editText.getText().toString() + " @");
          }
          editText.setSelection(editText.getText().toString().length());
        }
      });
    }
  }

  /**
   * Supplies the hashtag row container and its scroll view. Borderless fields need this before
   * hashtag results arrive, since their show and hide act on the scroll view.
   */
  public void setHashTagList(LinearLayout hashtagListLayoutA, ScrollView hashTagScrollViewA) {
    hashtagListLayout = null;
    hashtagListLayout = hashtagListLayoutA;
    hashTagScrollView = hashTagScrollViewA;
  }

  public void setHint(String hint) {
    editText.setHint(hint);
  }

  public void setMaxLimit(int maxLimit) {
    this.maxLimit = maxLimit;
  }

  public void setValue(String value) {
    // Appends the value and a space after the trimmed text, then moves the cursor to the end.
    String data = editText.getText().toString().trim() + value + " ";
    editText.setText(data);
    editText.setSelection(editText.getText().toString().length());
  }

  /**
   * Replaces everything from the last '#' with '#' plus the value. "go #tr" with "travel " gives
   * "go #travel ", and empty text gives "#travel ".
   */
  public void setValueHashtag(String value) {
    String data;
    if (editText.getText().toString().trim().isEmpty()) {
      data = "#" + value;
    } else {
      int pos = editText.getText().toString().lastIndexOf("#");
      data = editText.getText().toString().substring(0, pos) + "#" + value;
    }

    editText.setText(data);
    editText.setSelection(editText.getText().toString().length());
  }
}
