/*
 * Holds the form fields, code lookups and instructions for connecting an account, plus a
 * process-wide current instance and a connected flag that init sets together. It is Parcelable,
 * but only the field list and the instructions pass through a Parcel.
 */
package com.lanbedex.citizenframeworklib.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanbedex.dm.framework.json.JSONCodeLookupValue;
import com.lanbedex.dm.framework.models.FormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConnectAccountData implements Parcelable {

    /**
     * Both statics stay null and false until init is called, so getInstance returns null before
     * then.
     */
    private static ConnectAccountData instance;
    private static boolean accountConnected;

    public static ConnectAccountData getInstance() {
        return instance;
    }

    public static boolean isAccountConnected() {
        return accountConnected;
    }

    public static void init(ConnectAccountData connectAccountData, boolean accountConnected) {
        ConnectAccountData.instance = connectAccountData;
        ConnectAccountData.accountConnected = accountConnected;
    }

    private List<FormField> fields;
    private HashMap<String, List<JSONCodeLookupValue>> codeLookups;
    private String instructions;

    public ConnectAccountData() {

    }

    /**
     * Reads must follow the order writeToParcel uses: the field list first, then the instructions
     * string. codeLookups is not parceled, so an instance rebuilt this way has it null.
     */
    public ConnectAccountData(Parcel in) {
        fields = new ArrayList<>();
        in.readList(fields, FormField.class.getClassLoader());
        instructions = in.readString();
    }

    public List<FormField> getFields() {
        return fields;
    }

    public HashMap<String, List<JSONCodeLookupValue>> getCodeLookups() {
        return codeLookups;
    }

    public String getInstructions() {
        return instructions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.fields);
        dest.writeString(this.instructions);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ConnectAccountData createFromParcel(Parcel source) {
            return new ConnectAccountData(source);
        }
        public ConnectAccountData[] newArray(int size) {
            return new ConnectAccountData[size];
        }
    };
}
