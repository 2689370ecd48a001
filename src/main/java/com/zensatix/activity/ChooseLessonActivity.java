/*
 * Lets the signed-in user pick lessons for a free membership. On creation it requests the
 * available lessons for the stored userId, renders one checkable row per lesson, and sends the
 * chosen ids once at least two are ticked. GurusManager carries both requests and reports back
 * through this activity, which is registered for the lesson list and for the choice result. The
 * rows' checkboxes and the apply button share selectedLessonIds, which holds lessonID values in
 * the order they were ticked.
 */
package com.zensatix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensatix.R;
import com.zensatix.managers.GurusManager;
import com.zensatix.models.LessonForFreeMemberShip;
import com.zensatix.response.GetLessonForFreeMemberShip;
import com.zensatix.responsecallback.GetLessonsForFreeMembershipResponseCallback;
import com.zensatix.retrofit.ResponseCallback;
import com.zensatix.utility.CustomAlertDialog;
import com.zensatix.utility.Lib;
import com.zensatix.utility.SharePreferenceSingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ChooseLessonActivity extends RootSlide implements GetLessonsForFreeMembershipResponseCallback,ResponseCallback {
    List<LessonForFreeMemberShip> lessons = new ArrayList<>();
    /**
     * Ticking a box adds its lessonID and unticking removes one matching entry, so the size is the
     * count of ticked rows that the apply check compares with two.
     */
    List<String> selectedLessonIds = new ArrayList<>();
    LinearLayout lessonList;
    GurusManager gurusManager;
    Button applyButton;

    /**
     * onCreate calls this only after inflating the layout into commonContainer and creating
     * gurusManager, since findViewById and the fetch both depend on them; any exception is logged
     * and the screen is left without rows.
     */
    private void declaration() {
        try{
            lessonList = findViewById(R.id.llLessonList);
            applyButton = findViewById(R.id.btnApplyFreeMembership);
            gurusManager.getLessonForFreeMemberships(this, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"));
            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With fewer than two ticked lessons an alert is shown and nothing is sent;
                    // with two or more the ids go out as one comma-joined string.
                    if(selectedLessonIds.size()<2){
                        CustomAlertDialog.showAlert(ChooseLessonActivity.this,getString(R.string.choose_atleast_two_lesson));
                    }else{
                        gurusManager.setLessonForFreeMembership(ChooseLessonActivity.this,SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),getStringFroList(selectedLessonIds));
                    }
                }
            });
        }catch (Exception e){
            Lib.logError(e);
        }
    }

    /**
     * Joins with commas and no spaces: for ["12", "7", "30"] the passes give "12", then "12,7",
     * then "12,7,30". An empty list returns the empty string.
     */
    private String getStringFroList(List<String> selectedLessonIds) {
        String response = "";
        try{
            for(int i =0;i<selectedLessonIds.size();i++){
                if(i==0) response = selectedLessonIds.get(i);
                else response = response+","+selectedLessonIds.get(i);
            }
        }catch (Exception e){
            Lib.logError(e);
        }
        return response;
    }

    /**
     * Inflates one row per lesson in list order and appends it to lessonList, without removing
     * rows already in the container.
     */
    private void updateView() {
        try{
            for(int i = 0; i<lessons.size();i++){
                View row = getLayoutInflater().inflate(R.layout.row_lesson_for_mebership,null,false);
                ImageView imgLessonImage = row.findViewById(R.id.imgLessonImage);
                TextView tvDifficultyLevel = row.findViewById(R.id.tvDifficultyLevel);
                TextView tvDanceTitle = row.findViewById(R.id.tvDanceTitle);
                TextView tvDescription = row.findViewById(R.id.tvDescription);
                CheckBox chkBox = row.findViewById(R.id.chkBox);
                Lib.loadImageWithoutCircleTransform(this,imgLessonImage,lessons.get(i).thumbnail,R.drawable.ic_placeholder,R.drawable.ic_placeholder);
                tvDifficultyLevel.setText(lessons.get(i).difficultyLevel);
                tvDanceTitle.setText(lessons.get(i).title);
                tvDescription.setText(lessons.get(i).description);
                // Copy of the loop index that the anonymous listener can capture, since it needs
                // an effectively final value.
                int position = i;
                chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // remove(Object) drops only the first entry equal to the id, matching the
                        // single add made when the box was ticked.
                        if(b) selectedLessonIds.add(lessons.get(position).lessonID);
                        else selectedLessonIds.remove(lessons.get(position).lessonID);
                    }
                });
                lessonList.addView(row);
            }
        }catch (Exception e){
            Lib.logError(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.choose_lesson));
        setBottomNavVisible(false);
        setNavigationBack();
        setLeftCallback(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                finish();
                return null;
            }
        });
        disableDrawer();
        getLayoutInflater().inflate(R.layout.activity_choose_lesson,commonContainer);
        gurusManager = new GurusManager();
        // Both callbacks are registered before declaration() starts the fetch, so the response has
        // a listener when it arrives.
        gurusManager.setResponseCallbackGetLessonsForFreeMembership(this);
        gurusManager.setResponseCallbackChooseLessonForFreeMembership(this);
        declaration();
    }


    @Override
    public void onError(String msg, String errorCode) {
        CustomAlertDialog.showAlert(this,msg);
    }

    @Override
    public void onHideLoading() {
        setLoadingVisible(false);
    }

    @Override
    public void onShowLoading(String message) {
        setLoadingVisible(true);
    }

    /**
     * A null response leaves the list and rows untouched; otherwise the list is replaced and rows
     * are built from it.
     */
    @Override
    public void onSuccess(GetLessonForFreeMemberShip response, String msg) {
        if(response!=null){
            lessons.clear();
            lessons.addAll(response.lessonForFreeMemberShips);
            updateView();
        }
    }

    /**
     * Result of the lesson choice: the message is only shown and the screen stays open.
     */
    @Override
    public void onSuccess(String msg, String errorCode) {
        CustomAlertDialog.showAlert(this,msg);
    }
}
