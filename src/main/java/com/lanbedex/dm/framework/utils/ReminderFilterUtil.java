/*
 * Splits a list of Reminder objects by completion state and orders each part for display. Open
 * reminders come out earliest due date first and closed ones latest due date first. In both lists,
 * reminders due at the same instant are ordered by reference, ascending. Neither method changes
 * the input list; each returns a new ArrayList.
 */
package com.lanbedex.dm.framework.utils;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.db.Reminder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * A utility class used to filter and sort {@link Reminder} objects.
 */
public final class ReminderFilterUtil {

    public ReminderFilterUtil() {
        // Construction asks the application component to inject this instance, so the
        // InjectionWrapper must already hold the application before a ReminderFilterUtil is
        // created.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
    }

    /**
     * Extract all open {@link Reminder} objects that are {@link Reminder#isComplete() not complete}
     * from the given {@link List} of {@link Reminder} objects. The array returned gets sorted by
     * the {@link Reminder#getDueDate()} property with ties broken by sorting on the
     * {@link Reminder#getReference()} field.
     *
     * @param reminders the {@link List} of all reminders
     * @return the sorted {@link List} of all reminders that are {@link Reminder#isComplete()}
     * {@link Reminder#isComplete() OPEN}
     */
    public List<Reminder> filterOpenReminders(final List<Reminder> reminders) {
        List<Reminder> openReminders = new ArrayList<>();

        for (Reminder currentReminder : reminders) {
            if (!currentReminder.isComplete()) {
                openReminders.add(currentReminder);
            }
        }

        Collections.sort(openReminders, new Comparator<Reminder>() {
            @Override
            public int compare(final Reminder o1, final Reminder o2) {
                // Due dates are stored as strings and are parsed again on every comparison, not
                // once per reminder.
                Date dueDate1 = DateUtil.parseISODateString(o1.getDueDate());
                Date dueDate2 = DateUtil.parseISODateString(o2.getDueDate());
                int dueDateResult = dueDate1.compareTo(dueDate2);
                if (dueDateResult != 0) {
                    return dueDateResult;
                }

                // The tie-break keeps the order deterministic: two reminders due at the same time
                // sort by reference, so "A1" comes before "B2".
                return o1.getReference().compareTo(o2.getReference());
            }
        });

        return openReminders;
    }

    /**
     * Extract all closed {@link Reminder} objects that are {@link Reminder#isComplete() complete}
     * from the given {@link List} of {@link Reminder} objects. The array returned gets sorted by
     * the {@link Reminder#getDueDate()} property, latest first, with ties broken by sorting on the
     * {@link Reminder#getReference()} field.
     *
     * @param reminders the {@link List} of all reminders
     * @return the sorted {@link List} of all reminders that are {@link Reminder#isComplete()}
     * {@link Reminder#isComplete() CLOSED}
     */
    public List<Reminder> filterCloseReminders(final List<Reminder> reminders) {
        List<Reminder> closedReminders = new ArrayList<>();

        for (Reminder currentReminder : reminders) {
            if (currentReminder.isComplete()) {
                closedReminders.add(currentReminder);
            }
        }

        Collections.sort(closedReminders, new Comparator<Reminder>() {
            @Override
            public int compare(final Reminder o1, final Reminder o2) {

                Date dueDate1 = DateUtil.parseISODateString(o1.getDueDate());
                Date dueDate2 = DateUtil.parseISODateString(o2.getDueDate());

                int dueDateResult = dueDate1.compareTo(dueDate2);
                // Ties still sort by reference ascending, even though the dates sort descending.
                if (dueDateResult == 0) {
                    return o1.getReference().compareTo(o2.getReference());
                }

                // Swapping the operands reverses the order. If the first reminder is due earlier,
                // dueDate2.compareTo(dueDate1) is positive, so it moves after the later one.
                return dueDate2.compareTo(dueDate1);
            }
        });

        return closedReminders;
    }

}
