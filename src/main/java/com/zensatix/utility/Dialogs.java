/*
 * Builds and wires the app's pop-up dialogs: a song trimmer that drives a MediaPlayer through
 * caller-supplied pause, play, trim and back callbacks, two confirm-style dialogs, a
 * recording-report list, a user-report form and a coin reward screen. The static openDialog
 * overloads use no instance state; the trimmer reads and writes the static trim and seek values.
 * The instance methods keep their Dialog in a field and send requests through FollowersManager or
 * TransactionManager with this object as the response callback. onSuccess and onError then match
 * the apiName, dismiss the matching dialog and pass 0 or 1 with the message to the
 * CallbackInterface given to the constructor.
 */
package com.zensatix.utility;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.zensatix.R;
import com.zensatix.managers.FollowersManager;
import com.zensatix.managers.TransactionManager;
import com.zensatix.retrofit.ResponseCallback;
import com.innovattic.rangeseekbar.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

public class Dialogs implements ResponseCallback {

	/**
	 * Start and end of the selected trim range in milliseconds. Being static, every open trimmer
	 * reads and writes the same pair; openDialog resets them to 0 and the full duration, and they
	 * reach TrimmerConstants only when Trim accepts the range.
	 */
	static int trimStart;
	static int trimEnd;
	/**
	 * Last progress reported by the playback seek bar, used as the seek target when the user lets
	 * go of the thumb.
	 */
	static int seekProgress;

	/**
	 * Held as fields so onSuccess and onError can dismiss whichever dialog started the request;
	 * each stays null until its builder method runs.
	 */
	Dialog recordingReportDialog, coinDialog,userReportDialog;
	Context context;
	/**
	 * Report reasons shown as rows by setView; tapping the last entry reveals the free-text field
	 * instead of selecting it.
	 */
	List<String> reasons = new ArrayList<>();
	EditText descriptionInput;

	/**
	 * Index into reasons of the chosen row, or -1 while none is chosen; tapping the last row never
	 * changes it.
	 */
	int selectedIndex = -1;

	LinearLayout listLayout;
	/**
	 * Receives 0 after a successful request and 1 after a failed one, together with the server
	 * message.
	 */
	CallbackInterface callback;
	public Dialogs(Context context, CallbackInterface callback)
	{
		this.context = context;
		this.callback = callback;
	}

    /*Trim song*/
	public static void openDialog(final Context context, final MediaPlayer mediaPlayer,
			final Callable<Void> onPause, final Callable<Void> onPlay,
			final Callable<Void> onTrim, final Callable<Void> onBack) {

		// The timer is created outside the try so the Trim and Back listeners can cancel it. It is
		// also cancelled when the dialog's window goes, as it does when the activity ends.
		final Timer timer = new Timer();
		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.dialog_trim_track, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(layout);

			final TextView tvAudioStart = (TextView) layout.findViewById(R.id.tvAudioTrimStart);
			final TextView tvAudioEnd = (TextView) layout.findViewById(R.id.tvAudioTrimEnd);
			final RangeSeekBar audioRangeSeekbar = (RangeSeekBar) layout.findViewById(R.id.rangeSeekbarAudio);
			final RelativeLayout relPlayPause = (RelativeLayout) layout.findViewById(R.id.relPlayPauseAudio);
			final ImageView ivPlayPause = (ImageView) layout.findViewById(R.id.ivPlayPauseAudio);
			final TextView tvSeekAudioStart = (TextView) layout.findViewById(R.id.tvSeekAudioStart);
			final SeekBar seekBarAudio = (SeekBar) layout.findViewById(R.id.seekBarAudio);
			final TextView tvSeekAudioEnd = (TextView) layout.findViewById(R.id.tvSeekAudioEnd);
			final RelativeLayout relTrim = (RelativeLayout) layout.findViewById(R.id.relTrim);
			final RelativeLayout relBack = (RelativeLayout) layout.findViewById(R.id.relBack);

			// Both label pairs start at 0 and the full duration, the same span that trimStart and
			// trimEnd are reset to below.
			tvAudioStart.setText(Lib.getStringLength(0));
			tvAudioEnd.setText(Lib.getStringLength(mediaPlayer.getDuration()));
			tvSeekAudioStart.setText(Lib.getStringLength(0));
			tvSeekAudioEnd.setText(Lib.getStringLength(mediaPlayer.getDuration()));
			// The pause icon is shown at open, but the play/pause click decides from
			// mediaPlayer.isPlaying(), not from this icon.
			ivPlayPause.setImageResource(R.drawable.ic_pause_arrow_white);

			audioRangeSeekbar.setMaxThumbValue(mediaPlayer.getDuration());
			audioRangeSeekbar.setMinThumbValue(0);
			audioRangeSeekbar.setMax(mediaPlayer.getDuration());
			// The 10 000 ms minimum gap passed here matches the 10 second lower bound that the
			// Trim button checks.
			audioRangeSeekbar.setMinRange(10 * 1000);
			trimStart = 0;
			trimEnd = mediaPlayer.getDuration();
			seekBarAudio.setMax(mediaPlayer.getDuration());

			try {
				// First tick after 1 s, then every 100 ms on the Timer's own thread. Each tick
				// moves the seek bar to the player position, and once that position reaches
				// trimEnd playback is paused, so only the selected range keeps playing.
				timer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						try {
							seekBarAudio.setProgress(mediaPlayer.getCurrentPosition());
							// While the position stays at or past trimEnd, onPause is called again
							// on every tick. It and the icon change touch views, so they are posted
							// to the UI thread.
							if (mediaPlayer.getCurrentPosition() >= trimEnd) {
								ivPlayPause.post(new Runnable() {
									@Override
									public void run() {
										try {
											onPause.call();
										} catch (Exception e) {
											Lib.logError(e);
										}
										ivPlayPause.setImageResource(R.drawable.png_play_white);
									}
								});
							}
						} catch (IllegalArgumentException illegalArgumentException) {
							// Errors raised during a tick are only logged, so the timer keeps
							// running for the next tick.
							Lib.logError(illegalArgumentException);
						} catch (Exception e) {
							Lib.logError(e);
						}
					}
				}, 1000, 100);
			} catch (Exception e) {
				Lib.logError(e);
			}

			final AlertDialog dialog = builder.create();
			dialog.show();
			// The back key and outside taps cannot close this dialog, so only Trim or Back can
			// dismiss it. The timer also stops if the activity ends with the dialog open.
			dialog.setCancelable(false);
			// When Trim or Back has already cancelled the timer, this cancels it a second time; a
			// repeated Timer.cancel() has no effect.
			layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					timer.cancel();
				}
			});

			ivPlayPause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Branches on the player's real state, so the icon is corrected even if
					// playback was paused or started elsewhere.
					boolean isPlaying = mediaPlayer.isPlaying();
					try {
						if (isPlaying) {
							onPause.call();
							ivPlayPause.setImageResource(R.drawable.png_play_white);
						} else {
							onPlay.call();
							ivPlayPause.setImageResource(R.drawable.ic_pause_arrow_white);
						}
					} catch (Exception e) {
						Lib.logError(e);
					}
				}
			});

			// Any move of either thumb restarts playback from the new start: pause, store the
			// range, seek to trimStart, update the labels and play. For example, thumbs at 20 000
			// and 50 000 set trimStart to 20000 and trimEnd to 50000, and the timer pauses once
			// the position reaches 50 000.
			audioRangeSeekbar.setSeekBarChangeListener(new RangeSeekBar.SeekBarChangeListener() {
				@Override
				public void onValueChanged(int minThumbValue, int maxThumbValue) {
					try {
						onPause.call();
						ivPlayPause.setImageResource(R.drawable.png_play_white);
						trimStart = minThumbValue;
						trimEnd = maxThumbValue;
						mediaPlayer.seekTo(trimStart);
						tvAudioStart.setText(Lib.getStringLength(minThumbValue));
						tvAudioEnd.setText(Lib.getStringLength(maxThumbValue));
						onPlay.call();
						ivPlayPause.setImageResource(R.drawable.ic_pause_arrow_white);
					} catch (Exception e) {
						Lib.logError(e);
					}
				}

				@Override
				public void onStartedSeeking() {
				}

				@Override
				public void onStoppedSeeking() {
				}
			});

			seekBarAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					try {
						// Fires for the timer's updates as well as for drags. The label shows the
						// player's position, not progress, so it follows playback while playing
						// and stays put during a drag, because the drag pauses the player first.
						seekProgress = progress;
						tvSeekAudioStart.setText(Lib.getStringLength(mediaPlayer.getCurrentPosition()));
					} catch (Exception e) {
						Lib.logError(e);
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					try {
						onPause.call();
						ivPlayPause.setImageResource(R.drawable.png_play_white);
					} catch (Exception e) {
						Lib.logError(e);
					}
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

					// Seeks to the last stored progress, which may lie outside trimStart to
					// trimEnd; past trimEnd the timer pauses playback again on its next tick.
					mediaPlayer.seekTo(seekProgress);

					try {
						onPlay.call();
						ivPlayPause.setImageResource(R.drawable.ic_pause_arrow_white);
					} catch (Exception e) {
						Lib.logError(e);
					}
				}

			});

			relTrim.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {

						// Accepts range lengths from 10 000 ms to 180 000 ms inclusive. For
						// example, 5 000 to 200 000 gives 195 000, which is over the limit, so the
						// maximum alert shows and the dialog stays open; 0 to 9 000 gives the
						// minimum alert.
						if ((trimEnd - trimStart) > (3 * 1000 * 60)) {
							CustomAlertDialog.showAlert(context, context.getString(R.string.maximum_three_min));
						} else if ((trimEnd - trimStart) >= (10 * 1000)) {
							dialog.dismiss();
							timer.cancel();
							// The accepted range is stored in TrimmerConstants before onTrim runs,
							// so the trim callback can read it.
							TrimmerConstants.START_POINT = trimStart;
							TrimmerConstants.END_POINT = trimEnd;
							onTrim.call();
						} else {
							CustomAlertDialog.showAlert(context, context.getString(R.string.minimum_ten_second));
						}
					} catch (Exception e) {
						Lib.logError(e);
					}
				}
			});

			relBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// The dialog is dismissed and the timer stopped before onBack, so a
						// throwing callback still leaves the dialog closed.
						dialog.dismiss();
						timer.cancel();
						onBack.call();
					} catch (Exception e) {
						Lib.logError(e);
					}
				}
			});

			Window window = dialog.getWindow();
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);
		} catch (Exception e) {
			Lib.logError(e);
		}

	}

	/**
	 * Shows a three-choice dialog with the app name as title and message as its text. Exit and
	 * Reshoot run their callback and then dismiss even if it throws; Cancel only dismisses.
	 */
	public static void openDialog(Context context, final Callable<Void> onReshoot, final Callable<Void> onExit,String message) {

		try {

			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.dialog_recording, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(layout);

			TextView tvReshoot = (TextView) layout.findViewById(R.id.tvReshoot);
			TextView tvCancel = (TextView) layout.findViewById(R.id.tvCancel);
			TextView tvExit = (TextView) layout.findViewById(R.id.tvExit);
			TextView tvDialogTitle = (TextView) layout.findViewById(R.id.tvTitleDialog);
			TextView tvMessage = (TextView) layout.findViewById(R.id.tvMessage);

			tvDialogTitle.setText(context.getString(R.string.app_name));
			tvMessage.setText(message);

			final AlertDialog dialog = builder.create();

			// A null onReshoot makes Reshoot INVISIBLE, which keeps its space in the layout, and
			// leaves it without a listener.
			if (onReshoot == null) {
				tvReshoot.setVisibility(View.INVISIBLE);
			} else {
				tvReshoot.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							onReshoot.call();
						} catch (Exception e) {
							Lib.logError(e);
						}
						dialog.dismiss();
					}
				});
			}

			tvExit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						onExit.call();
					} catch (Exception e) {
						Lib.logError(e);
					}

					dialog.dismiss();
				}
			});

			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			dialog.show();
			Window window = dialog.getWindow();
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);

		} catch (Exception e) {
			Lib.logError(e);
		}
	}

	/**
	 * Shows a confirmation with btnName on the OK button and title as the message. OK dismisses
	 * only when okBtn returns normally, so a throwing callback is logged and the dialog stays
	 * open.
	 */
	public static void openDialog(String btnName,String title, Context context,
								  final Callable<Void> okBtn,boolean isCancelVisible) {

		try {


			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.dialog_alert_confirm, null);
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(layout);

			Button btnOk = (Button) layout.findViewById(R.id.btnOk);
			Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
			TextView tvAlert = (TextView) layout.findViewById(R.id.tvAlert);
			tvAlert.setText(title);
			final AlertDialog dialog = builder.create();
			dialog.show();

			btnOk.setText(btnName);

			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try{
						okBtn.call();
						dialog.dismiss();
					}catch (Exception e)
					{
						Lib.logError(e);
					}
				}
			});

			// GONE removes the cancel button from the layout rather than leaving a blank gap.
			btnCancel.setVisibility(isCancelVisible ? View.VISIBLE : View.GONE);

			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try{
						dialog.dismiss();
					}catch (Exception e)
					{
						Lib.logError(e);
					}
				}
			});

			Window window = dialog.getWindow();
			window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.CENTER);


		} catch (Exception e) {
			Lib.logError(e);
		}


	}


	public void recordTime(Context context)
	{

	}

	/**
	 * Opens a report dialog that lists reasons as rows. Done sends either the typed description or
	 * the chosen reason through FollowersManager, and onSuccess or onError closes the dialog when
	 * the ReportRecording reply arrives.
	 */
	public void reportRecordingDialog(LayoutInflater inflater, final Context context, final String recordingId)
	{

		recordingReportDialog = new Dialog(context);
		recordingReportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		recordingReportDialog.setContentView(R.layout.dialog_linear_layout);
		listLayout = (LinearLayout)recordingReportDialog.findViewById(R.id.llList);

		TextView dialogTitle	= (TextView)recordingReportDialog.findViewById(R.id.dialog_title);
		LinearLayout llCancel	= (LinearLayout)recordingReportDialog.findViewById(R.id.llCancelOne);
		LinearLayout llDone     = (LinearLayout)recordingReportDialog.findViewById(R.id.llDoneOne);
		descriptionInput        = (EditText)recordingReportDialog.findViewById(R.id.edtReportRecording);

		llCancel.setVisibility(View.VISIBLE);
		llDone.setVisibility(View.VISIBLE);

		dialogTitle.setText("Report recording");

		llCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recordingReportDialog.dismiss();
			}
		});

		llDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // A visible description field means the last row was tapped, so the typed text is
                // used over any chosen row; the blank check trims the text, but the untrimmed text
                // is what gets sent.
                if(descriptionInput.getVisibility() == View.VISIBLE)
                {
                    if(descriptionInput.getText().toString().trim().isEmpty())
                    {
                        CustomAlertDialog.showAlert(context,"Please give brief description.");
                    }
                    else {

                        String recordingDescription = descriptionInput.getText().toString();

                        FollowersManager followersManager = new FollowersManager();
                        followersManager.setResponseCallbackReportRecording(Dialogs.this);
                        followersManager.reportRecording(context, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),recordingId,recordingDescription);

                    }
                }
                else
                {
                    // With the field hidden, a row must have been chosen; selectedIndex -1 shows
                    // the same alert as an empty description.
                    if(selectedIndex == -1)
                    {
                        CustomAlertDialog.showAlert(context,"Please give brief description.");
                    }
                    else
                    {

                        String recordingDescription = reasons.get(selectedIndex);

                        FollowersManager followersManager = new FollowersManager();
                        followersManager.setResponseCallbackReportRecording(Dialogs.this);
                        followersManager.reportRecording(context, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),recordingId,recordingDescription);
                    }
                }
			}
		});

		// The rows are built from these entries, so they are added before setView runs; the last
		// entry is the one that reveals the description field.
		reasons.add("Sexual Content");
		reasons.add("Violent or repulsive content");
		reasons.add("Hateful or abusive content");
		reasons.add("Harmful dangerous acts");
		reasons.add("Child abuse");
		reasons.add("Promotes terrorism");
		reasons.add("Spam or misleading");
		reasons.add("Captions issue");
		reasons.add("Other");

		setView(inflater);

		recordingReportDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		recordingReportDialog.show();

	}
	/**
	 * Rebuilds every row from reasons on each call and marks the selected one. Each row's click
	 * updates the state and calls setView again, so the list always reflects selectedIndex.
	 */
	private void setView(final LayoutInflater inflater) {

		listLayout.removeAllViews();

		for (int i=0; i<reasons.size(); i++){

			final View v = inflater.inflate(R.layout.row_title, null, false);
			TextView tvTitle = (TextView)v.findViewById(R.id.tvTitle);
			ImageView ivSelected = (ImageView)v.findViewById(R.id.ivSelected);

			tvTitle.setText(reasons.get(i));

			// While nothing is chosen, the check icon keeps the visibility set in the row layout;
			// after a choice, only the selected row shows it.
			if(selectedIndex != -1) {
				if (selectedIndex == i)
					ivSelected.setVisibility(View.VISIBLE);
				else
					ivSelected.setVisibility(View.GONE);
			}

			final int finalIndex = i;
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

                    // The last entry ("Other") shows the free-text description field
                    if(finalIndex == (reasons.size()-1))
                    {
                        if(descriptionInput.getVisibility() == View.GONE)
                            descriptionInput.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // Choosing a listed reason hides and clears the description, so Done falls
                        // back to that reason.
                        selectedIndex = finalIndex;

                        if(selectedIndex != (reasons.size()-1))
                        {
                            descriptionInput.setVisibility(View.GONE);
                            descriptionInput.setText("");
                        }
                    }
					setView(inflater);
				}
			});
			listLayout.addView(v);
		}
	}

	/**
	 * Sends the coin credit directly, without showing the coin dialog; the reply still reaches
	 * onSuccess or onError, which skip the coinDialog dismiss while it is null.
	 */
	public void addCoins(String userId, String coins, String transactionId, String amount)
	{
		TransactionManager transactionManager = new TransactionManager();
		transactionManager.setResponseCallbackSearch(this);
		transactionManager.addCoins(context,userId,coins,transactionId,amount);
	}

	public void reportUserDialog(final Context context, final String reportedUserId)
	{
        // A one-element array lets the spinner listener change the chosen reason from inside the
        // anonymous class, which can only read effectively final locals.
        final String[] reasons = new String[1];
        reasons[0] = "";

        userReportDialog = new Dialog(context);
        userReportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        userReportDialog.setContentView(R.layout.dialog_report_user);

        final Spinner spnReasons = (Spinner)userReportDialog.findViewById(R.id.spnReportUser);
        Button btnSubmit = (Button)userReportDialog.findViewById(R.id.btnSubmit);
        final EditText edtReasons = (EditText)userReportDialog.findViewById(R.id.edtReportUser);

        String[] userReportReasons = new String[]{

                context.getString(R.string.sexual_content),
                context.getString(R.string.harassment),
                context.getString(R.string.others)
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_dropdown_item,userReportReasons);
        spnReasons.setAdapter(adapter);
        spnReasons.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the selected item's display text, not its index.
                reasons[0] = adapterView.getItemAtPosition(i).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A description is required even when a spinner reason is chosen.
                if(edtReasons.getText().toString().trim().equalsIgnoreCase(""))
                {
                    CustomAlertDialog.showAlert(context,"Please give brief description.");
                }
                else
                {
                    // The sent reason joins the spinner label and the trimmed text with ", "; if
                    // no item has been reported as selected yet, the string begins with ", ".
                    String reason = reasons[0] +", "+edtReasons.getText().toString().trim();

                    FollowersManager followersManager = new FollowersManager();
                    followersManager.setResponseCallbackReportUser(Dialogs.this);
                    followersManager.reportUser(context, SharePreferenceSingleton.getSingletonInstance().getValueFromPrefString("userId"),reportedUserId,reason);

                }


            }
        });

        userReportDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        userReportDialog.show();

	}

	/**
	 * Ignores the message and shows the shared progress dialog with empty text; onHideLoading
	 * dismisses the same singleton.
	 */
	@Override
	public void onShowLoading(String message) {

		try{

			CustomProgressDialog.getInstance().showDialog(context,"",5);

		}catch(Exception e)
		{
			Lib.logError(e);
		}

	}

	@Override
	public void onHideLoading() {

		try{

			CustomProgressDialog.getInstance().dismissDialog();

		}catch(Exception e)
		{
			Lib.logError(e);
		}

	}

	@Override
	public void onError(String message, String apiName) {

		// The apiName checks are independent and case-insensitive. Each closes only its own
		// dialog, and the callback then gets 1 whatever the api was.
		if(apiName.equalsIgnoreCase("Api/Transactions/AddCoins"))
		{
			if(coinDialog != null)
			coinDialog.dismiss();
		}

		if(apiName.equalsIgnoreCase("Api/SongBook/ReportUser"))
		{
			if(userReportDialog != null){
                userReportDialog.dismiss();
			}
		}

		if(apiName.equalsIgnoreCase("Api/SongBook/ReportRecording"))
		{
			if(recordingReportDialog != null){
                recordingReportDialog.dismiss();
			}
		}

		callback.callBack(1,message);

	}


	/**
	 * Mirrors onError, but passes 0 to the callback.
	 */
	@Override
	public void onSuccess(String message, String apiName) {


		if(apiName.equalsIgnoreCase("Api/Transactions/AddCoins"))
		{

			if(coinDialog != null)
				coinDialog.dismiss();

		}

        if(apiName.equalsIgnoreCase("Api/SongBook/ReportUser"))
        {
            userReportDialog.dismiss();
        }

		if(apiName.equalsIgnoreCase("Api/SongBook/ReportRecording"))
		{
			recordingReportDialog.dismiss();
		}

		callback.callBack(0,message);

	}


	/**
	 * Shows a non-cancelable reward dialog with a rotating sun-ray image. Only Claim acts, by
	 * sending the coin credit, and the dialog closes when the AddCoins reply reaches onSuccess or
	 * onError.
	 */
	public void showCoinAnimation(final String userId, final String coins, final String transactionId,final String amount)
	{

		try{

			coinDialog= new Dialog(context, R.style.MyDialogTheme);
			coinDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			coinDialog.setContentView(R.layout.dialog_coin_animation);


			ImageView imgSunRay;
			TextView tvCoins,tvMethod;
			Button btnClaim;
			imgSunRay=(ImageView)coinDialog.findViewById(R.id.imgSunray);
			tvCoins=(TextView)coinDialog.findViewById(R.id.tvnoOfCoins);
			tvMethod=(TextView)coinDialog.findViewById(R.id.tvMethodType);
			btnClaim=(Button)coinDialog.findViewById(R.id.btnClaim);

			coinDialog.setCancelable(false);

			// "0" and "1" get the singular word: "1" shows "1 coin", while "5" shows "5 coins".
			tvCoins.setText(coins.equalsIgnoreCase("0") || coins.equalsIgnoreCase("1")?coins+" coin":coins+" coins");
			tvMethod.setText(amount);

			RelativeLayout.LayoutParams param =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// Negative left and right margins of Lib.height and a -150 top margin push the image
			// past the dialog's edges. CENTER scaling leaves the image unscaled, so the rays
			// spread beyond the content while they rotate.
			param.setMargins(Lib.height * -1, -150, Lib.height * -1, 0);
			imgSunRay.setLayoutParams(param);
			imgSunRay.setScaleType(ImageView.ScaleType.CENTER);


			startAnimation(imgSunRay);
			coinDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			coinDialog.show();

			btnClaim.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					TransactionManager transactionManager = new TransactionManager();
					transactionManager.setResponseCallbackSearch(Dialogs.this);
					transactionManager.addCoins(context,userId,coins,transactionId,amount);

				}
			});

		}catch(Exception e)
		{
			Lib.logError(e);
		}

	}

	/**
	 * Spins the image from 0 to 358 degrees about its centre every 10 s at constant speed,
	 * repeating without end.
	 */
	public void startAnimation(ImageView imgSunRay)
	{

		try{

			RotateAnimation rotate = new RotateAnimation(
					0, 358, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);

			rotate.setDuration(10000);
			rotate.setInterpolator(new LinearInterpolator());
			rotate.setRepeatCount(Animation.INFINITE);
			imgSunRay.startAnimation(rotate);

		}catch(Exception e)
		{
			Lib.logError(e);
		}

	}

	/**
	 * Type 0 marks success and 1 marks failure, as sent by onSuccess and onError.
	 */
	public interface CallbackInterface
	{
		void callBack(int callBackType, String message);
	}
}
