/*
 * Binds a list of NurseSchedule objects to RecyclerView rows, each showing the nurse name above
 * one text line per day entry. Rows are inflated from item_nurse_schedule, while the day lines are
 * built in code each time a row is bound.
 */
package com.telvotec.yournurse.nurse_page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.yournurse.R;

import java.util.List;

public class NurseScheduleAdapter extends RecyclerView.Adapter<NurseScheduleAdapter.ScheduleViewHolder> {

    private Context context;
    private List<NurseSchedule> nurseSchedules;

    public NurseScheduleAdapter(Context context, List<NurseSchedule> nurseSchedules) {
        this.context = context;
        this.nurseSchedules = nurseSchedules;
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_nurse_schedule, parent, false);
        return new ScheduleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScheduleViewHolder holder, int position) {
        NurseSchedule schedule = nurseSchedules.get(position);
        holder.nurseName.setText(schedule.getNurseName());

        // Clear existing views to prevent duplication
        holder.scheduleContainer.removeAllViews();

        // One TextView per entry, formatted "day: time"; for example, day "Monday" with time
        // "08:00-12:00" shows "Monday: 08:00-12:00".
        for (NurseSchedule.DayAvailability availability : schedule.getAvailabilityList()) {
            TextView daySchedule = new TextView(context);
            daySchedule.setText(availability.getDay() + ": " + availability.getTime());
            daySchedule.setTextSize(16f);
            daySchedule.setTextColor(0xFF555555); // Dark gray for text
            // The padding is given in pixels, not dp, so the gap between lines varies with screen
            // density.
            daySchedule.setPadding(0, 4, 0, 4);
            holder.scheduleContainer.addView(daySchedule);
        }
    }

    @Override
    public int getItemCount() {
        return nurseSchedules.size();
    }

    /**
     * Looks up the name view and the container once per inflated row, so binding does not search
     * the view tree again.
     */
    public static class ScheduleViewHolder extends RecyclerView.ViewHolder {
        TextView nurseName;
        LinearLayout scheduleContainer;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            nurseName = itemView.findViewById(R.id.nurse_name);
            scheduleContainer = itemView.findViewById(R.id.schedule_container);
        }
    }
}
