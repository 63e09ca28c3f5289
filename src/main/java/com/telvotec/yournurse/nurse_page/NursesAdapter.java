package com.telvotec.yournurse.nurse_page;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvotec.yournurse.R;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

/**
 * Serves both lists. With showAvailabilityOnly true a row shows a live now/not-now status; with
 * false it lists every window of the nurse.
 */
public class NursesAdapter extends RecyclerView.Adapter<NursesAdapter.NurseViewHolder> {

    private List<Nurse> nurses;
    private List<Nurse> filteredNurses; // متغير لتخزين الممرضين المعروضين
    private boolean showAvailabilityOnly; // هل سيعرض الإتاحة فقط أم التفاصيل الإضافية

    public NursesAdapter(List<Nurse> nurses, boolean showAvailabilityOnly) {
        this.nurses = nurses;
        this.showAvailabilityOnly = showAvailabilityOnly;
        // filterNurses replaces this copy straight away.
        this.filteredNurses = new ArrayList<>(nurses); // يتم أولاً ملء filteredNurses بجميع الممرضين
        filterNurses(); // يتم تطبيق الفلترة علي القائمة
    }

    public void setNurses(List<Nurse> nurses) {
        this.nurses = nurses;
        filterNurses(); // يتم إعادة الفلترة عند تحديث قائمة الممرضين الأصلية
        notifyDataSetChanged(); // إعلام الـ Adapter بأن البيانات قد تغيرت
    }

    /**
     * Both branches copy the list. Later in-place changes to the caller's list are therefore not
     * seen until setNurses is called again, which NursePage does after clearing and refilling
     * allNursesList.
     */
    private void filterNurses() {
        if (showAvailabilityOnly) {
            // إذا كان showAvailabilityOnly يساوي true، نعرض جميع الممرضين المرسلين
            filteredNurses = new ArrayList<>(nurses);
        } else {
            // إذا كان false، نكمل العرض العادي (لكل الإتاحات)
            filteredNurses = new ArrayList<>(nurses);
        }
        notifyDataSetChanged(); // إعلام الـ Adapter بأن البيانات المفلترة قد تغيرت
    }


    @NonNull
    @Override
    public NurseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nurse_available, parent, false);
        return new NurseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NurseViewHolder holder, int position) {
        Nurse nurse = filteredNurses.get(position); // يحصل علي الممرض من القائمة المفلترة (filteredNurses) بدلاً من nurses
        holder.nurseNameTextView.setText(nurse.getName());

        if (showAvailabilityOnly) {
            // في حالة showAvailabilityOnly كـ true (يظهر قائمة الممرضين المتاحين حاليًا)
            LocalDate today = LocalDate.now();       // يحصل على تاريخ اليوم
            LocalTime currentTime = LocalTime.now(); // يحصل على الوقت الحالي
            DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("HH:mm");

            // Evaluated at bind time, so a row's status changes only when it is rebound.
            // NursePage's minute refresh rebinds by installing a new adapter.
            boolean isAvailableNow = nurse.getAvailability().stream()
                    // تطبيق الشروط عند تشغيل showAvailabilityOnly إذا كانت هناك أي إتاحة (availability) للممرض تحقق:
                    // تحدد ما إذا كانت الإتاحة ليوم اليوم بناءً على اسم اليوم (مثل "الأحد").
                    .anyMatch(availability -> {
                        LocalDate dayAvailable = getLocalDateFromDayStringForAdapter(availability.getDay());

                        // Same "HH:mm" parsing rule as NursePage, e.g. "14:05". Any other form
                        // throws.
                        LocalTime startTime = LocalTime.parse(availability.getStartTime().toString(), timeFormatter);
                        LocalTime endTime = LocalTime.parse(availability.getEndTime().toString(), timeFormatter);

                        // The same inclusive window as NursePage. Seconds count, so 12:00:30 is
                        // outside a window ending at 12:00. An overnight window lasts to midnight.
                        return dayAvailable != null && dayAvailable.isEqual(today) // التحقق مما إذا كانت هذه الإتاحة لليوم الحالي
                                && !currentTime.isBefore(startTime) && (endTime.isBefore(startTime) || !currentTime.isAfter(endTime));
                    });

            if (isAvailableNow) {
                holder.availabilityIndicator.setImageResource(R.drawable.checked); // أيقونة "متاح"
                holder.nurseAvailabilityTextView.setText("متاح الآن");
            } else {
                holder.availabilityIndicator.setImageResource(R.drawable.stop); // أيقونة "غير متاح"
                holder.nurseAvailabilityTextView.setText("غير متاح الآن");
            }
        } else {
            // في حالة showAvailabilityOnly كـ false (يظهر قائمة الإتاحات اليومية)
            String availabilityDetails = nurse.getAvailability().stream()
                    // تنسيق كل إتاحة كسطر: اليوم: البداية - النهاية
                    .map(availability -> availability.getDay() + ": " +
                            availability.getStartTime() + " - " +
                            availability.getEndTime())
                    .collect(Collectors.joining("\n"));

            holder.nurseAvailabilityTextView.setText(availabilityDetails);
            // In this mode the indicator always shows the checked icon, whatever the time.
            holder.availabilityIndicator.setImageResource(R.drawable.checked);
        }
    }

    @Override
    public int getItemCount() {
        return filteredNurses.size(); // يحدد عدد العناصر
    }

    /**
     * Must resolve names exactly as NursePage.getLocalDateFromDayString does, or the two lists
     * disagree on which nurse is available now.
     */
    private LocalDate getLocalDateFromDayStringForAdapter(String dayName) {
        LocalDate today = LocalDate.now();
        DateTimeFormatter dayOfWeekFormatter = DateTimeFormatter.ofPattern("EEEE", new Locale("ar")); // يصيغ التاريخ كاسم يوم الأسبوع

        if (dayName.equalsIgnoreCase(today.format(dayOfWeekFormatter))) return today;
        if (dayName.equalsIgnoreCase(today.plusDays(1).format(dayOfWeekFormatter))) return today.plusDays(1);
        if (dayName.equalsIgnoreCase(today.plusDays(2).format(dayOfWeekFormatter))) return today.plusDays(2);
        return null;
    }

    public static class NurseViewHolder extends RecyclerView.ViewHolder {
        public TextView nurseNameTextView;
        public TextView nurseAvailabilityTextView;
        public ImageView availabilityIndicator;

        public NurseViewHolder(View itemView) {
            super(itemView);
            nurseNameTextView = itemView.findViewById(R.id.nurseNameTextView);
            nurseAvailabilityTextView = itemView.findViewById(R.id.nurseAvailabilityTextView);
            availabilityIndicator = itemView.findViewById(R.id.availabilityIndicator);
        }
    }
}
