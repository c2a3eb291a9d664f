package com.lanbedex.dm.framework.cardactions;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lanbedex.dm.framework.InjectionWrapper;
import com.lanbedex.dm.framework.listeners.EmailClickListener;
import com.lanbedex.dm.framework.listeners.OnURLClickListener;
import com.lanbedex.dm.framework.listeners.SMSClickListener;
import com.lanbedex.dm.framework.ui.ScreenNavigator;

import javax.inject.Inject;

import org.raltalor.collect.android.utilities.PhoneNumberClickListener;

public class Action {

    // Reserved information types.
    public static final String TYPE_SCREEN = "SCREEN";
    public static final String TYPE_PHONE = "PHONE";
    public static final String TYPE_SMS = "SMS";
    public static final String TYPE_EMAIL = "EMAIL";
    public static final String TYPE_URL = "URL";


    // Reserved action types.

    public static final String TYPE_FORM = "FORM";
    public static final String TYPE_CASE = "CASE";
    public static final String TYPE_INVESTIGATION = "INVESTIGATION";
    public static final String TYPE_APPLICATION = "APPLICATION";




    private final String label;
    private View.OnClickListener onClickListener;

    @Inject
    ScreenNavigator screenNavigator;

    @Inject
    ActionHandler actionHandler;


    /**
     * Create the action using only the default action handler.
     *
     * @see Action#Action
     */
    public Action(final String label, final String type, final String data) {
        this(label, type, data, null);
    }


    /**
     * Create the action, specifying which view to navigate to etc.
     * <p>
     * This action can be customized if required using subclasses, or options can be added.
     *
     * @param label             Label to display on the button
     * @param type              Action type.
     * @param data              Data needed to run the action. Depends on the type.
     * @param customActionHandler Class that implements act handler.
     *                          This can be null if we just rely on the default.
     */
    public Action(final String label, final String type, final String data,
                  final ActionHandler customActionHandler) {
        // Injection runs first so that actionHandler and screenNavigator are already set when the
        // default branch below calls actionHandler.handle.
        InjectionWrapper.getInstance().getLanbedexApplication().lanbedexComponent.inject(this);
        this.label = label;
        // A switch on a String throws NullPointerException when type is null.
        switch (type) {
            case TYPE_SCREEN:
                // The Activity and navigator checks run at click time, so a click from a view
                // whose context is not an Activity does nothing.
                onClickListener = (final View v) -> {
                    final Context context = v.getContext();
                    if (context instanceof Activity) {
                        if (screenNavigator != null) {
                            screenNavigator.navigateToScreen((Activity) context, data);
                        }
                    }
                };
                break;
            case TYPE_PHONE:
                onClickListener = new PhoneNumberClickListener(data);
                break;
            case TYPE_SMS:
                onClickListener = new SMSClickListener(data);
                break;
            case TYPE_EMAIL:
                onClickListener = new EmailClickListener(data);
                break;
            case TYPE_URL:
                onClickListener = new OnURLClickListener(data);
                break;
            // Non-reserved types get no listener here, so the handlers receive this Action and may
            // set one through setOnClickListener. The default handler runs before the custom one,
            // so if both set a listener, the custom one wins.
            default:
                if (actionHandler != null) {
                    actionHandler.handle(this, type, data);
                }
                if (customActionHandler != null) {
                    customActionHandler.handle(this, type, data);
                }
                break;
        }
    }

    /**
     * This constructor skips injection, so screenNavigator and actionHandler stay null on this
     * path.
     */
    public Action(final String label, final View.OnClickListener onClickListener) {
        this.label = label;
        this.onClickListener = onClickListener;
    }


    /**
     * Null when the action's type was not reserved and no handler set a listener.
     */
    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public String getLabel() {
        return label;
    }

    public void setOnClickListener(final View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


}
