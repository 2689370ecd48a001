/*
 * Drives a RecyclerView of daily reward days, picking for each row either a pending layout or a
 * claimed layout from the model's reward status. getItemViewType maps each row to one of two
 * integer view types, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills it from the same list entry. Pending rows choose which of five gift
 * images to show from the day number. Claimed rows show the coin amount and mark the current day.
 * The list is held by reference, so changes to it appear only after the owner notifies the
 * adapter.
 */
package com.zensatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zensatix.R;
import com.zensatix.models.DailyRewardModel;
import com.zensatix.utility.Lib;

import java.util.ArrayList;

public class DailyRewardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    private ArrayList<DailyRewardModel> dailyRewardList;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder. The two values
     * must stay distinct, or both kinds of row would get the same layout.
     */
    private int VIEW_REWARD = 0;
    private int VIEW_REWARD_DONE = 1;

    public DailyRewardAdapter(Context context,ArrayList<DailyRewardModel> dailyRewardList) {
        this.context = context;
        this.dailyRewardList = dailyRewardList;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the view shows no rows until data is set.
        return dailyRewardList == null ? 0 : dailyRewardList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Status "1", in any case, marks a claimed day; every other string, such as "0", falls to
        // the pending layout. The status must be non-null because equalsIgnoreCase is called on
        // it.
        if (dailyRewardList.get(position).getRewardStatus().equalsIgnoreCase("1")){
            return VIEW_REWARD_DONE;
        }else {
            return VIEW_REWARD;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        if (holder instanceof RewardViewHolder) {
            RewardViewHolder rewardViewHolder = (RewardViewHolder) holder;
            DailyRewardModel dailyRewardModel  = dailyRewardList.get(position);
            rewardViewHolder.noOfDaysText.setText(dailyRewardModel.getRewardDay());
            // Only the word "yes", ignoring case, shows the next-reward marker. Any other value
            // hides it with GONE, so it takes no space.
            if (dailyRewardModel.getNextRewards().equalsIgnoreCase("yes")){
                rewardViewHolder.nextRewardLayout.setVisibility(View.VISIBLE);
            }else{
                rewardViewHolder.nextRewardLayout.setVisibility(View.GONE);
            }
            // Each day from "2" to "7" sets the visibility of all five image slots and the
            // drawables it uses. A day outside that range, such as "1", matches no branch, so the
            // images keep what the inflated layout or the holder's previous binding gave them.
            if (dailyRewardModel.getRewardDay().equalsIgnoreCase("2")){
                rewardViewHolder.image1.setVisibility(View.VISIBLE);
                rewardViewHolder.image2.setVisibility(View.GONE);
                rewardViewHolder.image3.setVisibility(View.GONE);
                rewardViewHolder.image4.setVisibility(View.GONE);
                rewardViewHolder.image5.setVisibility(View.GONE);
                rewardViewHolder.image1.setImageResource(R.drawable.png_giftbox_small);
            }else if (dailyRewardModel.getRewardDay().equalsIgnoreCase("3")){
                rewardViewHolder.image1.setVisibility(View.VISIBLE);
                rewardViewHolder.image2.setVisibility(View.GONE);
                rewardViewHolder.image3.setVisibility(View.GONE);
                rewardViewHolder.image4.setVisibility(View.GONE);
                rewardViewHolder.image5.setVisibility(View.GONE);
                rewardViewHolder.image1.setImageResource(R.drawable.png_giftbox3);
            }else if (dailyRewardModel.getRewardDay().equalsIgnoreCase("4")){
                rewardViewHolder.image1.setVisibility(View.GONE);
                rewardViewHolder.image2.setVisibility(View.VISIBLE);
                rewardViewHolder.image3.setVisibility(View.VISIBLE);
                rewardViewHolder.image4.setVisibility(View.GONE);
                rewardViewHolder.image5.setVisibility(View.GONE);
                rewardViewHolder.image2.setImageResource(R.drawable.png_giftbox_small);
                rewardViewHolder.image3.setImageResource(R.drawable.png_giftbox4_small);

                // image3 is resized to a 50 dp square and placed after img2 with a start margin of
                // minus 20 dp, so it overlaps the last 20 dp of img2 and the two gifts look
                // stacked. The rule is added in both start/end and left/right form.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)Lib.dpToPX(50,context),(int)Lib.dpToPX(50,context));
                params.setMarginStart(-1 * (int)Lib.dpToPX(20,context));
                params.addRule(RelativeLayout.END_OF, R.id.img2);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.img2);
                rewardViewHolder.image3.setLayoutParams(params);
            }else if (dailyRewardModel.getRewardDay().equalsIgnoreCase("5")){
                rewardViewHolder.image1.setVisibility(View.GONE);
                rewardViewHolder.image2.setVisibility(View.VISIBLE);
                rewardViewHolder.image3.setVisibility(View.VISIBLE);
                rewardViewHolder.image4.setVisibility(View.GONE);
                rewardViewHolder.image5.setVisibility(View.GONE);
                rewardViewHolder.image2.setImageResource(R.drawable.png_giftbox3);
                rewardViewHolder.image3.setImageResource(R.drawable.png_giftbox4_small);

                // Same overlap as day 4, with a different first gift. Days 6 and 7 do not replace
                // image3's params, so a holder rebound to them keeps these.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)Lib.dpToPX(50,context),(int)Lib.dpToPX(50,context));
                params.setMarginStart(-1 * (int)Lib.dpToPX(20,context));
                params.addRule(RelativeLayout.END_OF, R.id.img2);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.img2);
                rewardViewHolder.image3.setLayoutParams(params);
            }else if (dailyRewardModel.getRewardDay().equalsIgnoreCase("6")){
                rewardViewHolder.image1.setVisibility(View.GONE);
                rewardViewHolder.image2.setVisibility(View.GONE);
                rewardViewHolder.image3.setVisibility(View.GONE);
                rewardViewHolder.image4.setVisibility(View.VISIBLE);
                rewardViewHolder.image5.setVisibility(View.VISIBLE);
                rewardViewHolder.image4.setImageResource(R.drawable.png_giftbox2);
                rewardViewHolder.image5.setImageResource(R.drawable.png_giftbox_small);
            }else if (dailyRewardModel.getRewardDay().equalsIgnoreCase("7")){
                rewardViewHolder.image1.setVisibility(View.VISIBLE);
                rewardViewHolder.image2.setVisibility(View.VISIBLE);
                rewardViewHolder.image3.setVisibility(View.VISIBLE);
                rewardViewHolder.image4.setVisibility(View.GONE);
                rewardViewHolder.image5.setVisibility(View.GONE);
                rewardViewHolder.image1.setImageResource(R.drawable.png_giftbox3);
                rewardViewHolder.image2.setImageResource(R.drawable.png_giftbox_small);
                rewardViewHolder.image3.setImageResource(R.drawable.png_giftbox4_small);
            }
        }
        else if (holder instanceof RewardDoneViewHolder) {
            RewardDoneViewHolder rewardViewHolder = (RewardDoneViewHolder) holder;
            DailyRewardModel dailyRewardModel  = dailyRewardList.get(position);
            // The coin value is prefixed with "X", so a coin value of "50" reads "X50".
            rewardViewHolder.coinsText.setText("X" + dailyRewardModel.getRewardCoin());
            rewardViewHolder.noOfDayText.setText(dailyRewardModel.getRewardDay());

            // The today marker appears when the number of reward days reached equals this row's
            // day, parsed with Integer.valueOf; a non-numeric day throws NumberFormatException.
            // Example: getNoOfRewardDay() of 3 and a row day of "3" show the today text on that
            // row only.
            if (dailyRewardList.get(position).getNoOfRewardDay() == Integer.valueOf(dailyRewardList.get(position).getRewardDay())){
                rewardViewHolder.dateText.setText(context.getString(R.string.today));
                rewardViewHolder.todayLayout.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE hides the marker but keeps its space, so claimed rows keep the same
                // height whether or not they are today.
                rewardViewHolder.todayLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType: 0 inflates the pending row and 1 the claimed row.
        // Inflating with attachToRoot false lets the RecyclerView attach the view while still
        // applying the parent's layout params.
        if (viewType == VIEW_REWARD) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rewarded, parent, false);
            return new RewardViewHolder(view);
        }
        else if (viewType == VIEW_REWARD_DONE){
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_rewarded_done, parent, false);
            return new RewardDoneViewHolder(view);
        }

        return null;
    }

    /**
     * Caches the pending layout's day label, next-reward marker and five gift image slots, so
     * binding does not repeat the findViewById lookups.
     */
    private class RewardViewHolder extends RecyclerView.ViewHolder{
        TextView noOfDaysText;
        LinearLayout nextRewardLayout;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView image4;
        ImageView image5;
        private RewardViewHolder(View v) {
            super(v);
            noOfDaysText = v.findViewById(R.id.tvNoOfDays);
            nextRewardLayout = v.findViewById(R.id.llNextReward);
            image1 = v.findViewById(R.id.img1);
            image2 = v.findViewById(R.id.img2);
            image3 = v.findViewById(R.id.img3);
            image4 = v.findViewById(R.id.img4);
            image5 = v.findViewById(R.id.img5);
        }
    }

    /**
     * Caches the claimed layout's views. dateText is written only when the row is today.
     */
    private class RewardDoneViewHolder extends RecyclerView.ViewHolder{
        TextView dateText;
        LinearLayout todayLayout;
        TextView noOfDayText;
        TextView coinsText;

        private RewardDoneViewHolder(View v) {
            super(v);
            dateText = v.findViewById(R.id.tvRewardedDoneDate);
            todayLayout = v.findViewById(R.id.llTodayLayout);
            noOfDayText = v.findViewById(R.id.tvNoOfday);
            coinsText = v.findViewById(R.id.tvCoins);
        }
    }
}
