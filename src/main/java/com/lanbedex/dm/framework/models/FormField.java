/*
 * Describes one field of a generated form: its label, value, type, hint, ordering, validation
 * rules, identity-number settings, and flags that control visibility, filtering, listing and
 * masking. Instances come either from the nested Builder, obtained through builder() and copied
 * field by field by the private constructor, or from a Parcel, where the Parcel constructor reads
 * values back in exactly the order writeToParcel writes them. The three per-screen flags are
 * nullable Booleans, treated as true when null, and isVisibleInCurrentMode uses them to decide
 * whether the field appears in view, edit or create mode.
 */
package com.lanbedex.dm.framework.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanbedex.dm.framework.utils.FormGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FormField implements Parcelable {

    /**
     * Marker for inputType meaning no explicit input type was supplied; both this class and its
     * Builder start from it.
     */
    public static final int NO_INPUT_TYPE = -1;

    private String label;
    private String value;
    private int inputType = NO_INPUT_TYPE;
    private int order;
    private String fieldID;
    private String codeTableName;
    private String operator;
    private String hint;
    private String fieldType;
    private boolean mandatory;
    private boolean defaultInd;
    private boolean multiSelectInd;
    private boolean listInd;
    private boolean filter;
    private boolean active;
    /**
     * Parcelled with writeParcelable and writeList, so FormIdentityField and FormIdentityType
     * implement Parcelable themselves.
     */
    private FormIdentityField idNumberField;
    private List<FormIdentityType> identityTypes;
    private List<Validation> validations;

    /**
     * Nullable so that an absent setting can be told apart from false; the isXScreenInd getters
     * turn null into true.
     */
    private Boolean viewScreenInd;
    private Boolean editScreenInd;
    private Boolean createScreenInd;
    private int age;
    private boolean hidden;
    private boolean searchInd;
    private boolean hideZeroValues;
    private boolean hiddenWhenEmpty;

    private boolean readOnly;
    private boolean mask;

    /**
     * Raw map carried through the parcel with writeSerializable, so its keys and values must be
     * Serializable for parcelling to succeed.
     */
    private HashMap metaData;

    public FormField() {
    }

    /**
     * Copies each builder value across; the validation and identity lists are shared with the
     * caller rather than copied.
     */
    private FormField(Builder builder) {

        fieldID = builder.fieldID;
        value = builder.value;
        label = builder.label;
        fieldType = builder.fieldType;
        hint = builder.hint;
        order = builder.order;
        mandatory = builder.mandatory;
        active = builder.active;
        validations = builder.validations;
        codeTableName = builder.codeTableName;
        identityTypes = builder.identityTypes;
        idNumberField = builder.idNumberField;
        viewScreenInd = builder.viewScreenInd;
        createScreenInd = builder.createScreenInd;
        editScreenInd = builder.editScreenInd;
        defaultInd = builder.defaultInd;
        multiSelectInd = builder.multiSelectInd;
        filter = builder.filter;
        age = builder.age;
        operator = builder.operator;
        hidden = builder.hidden;
        inputType = builder.inputType;
        hideZeroValues = builder.hideZeroValues;
        hiddenWhenEmpty = builder.hideWhenEmpty;
        readOnly = builder.readOnly;
        mask = builder.mask;
    }

    public static Builder builder() {

        return new Builder();
    }

    /**
     * Reads in the same sequence that writeToParcel writes; moving, adding or removing a single
     * read shifts every later value onto the wrong field.
     */
    public FormField(Parcel in) {

        fieldID = in.readString();
        value = in.readString();
        fieldType = in.readString();
        label = in.readString();
        hint = in.readString();
        codeTableName = in.readString();

        // A fresh list is created first because readList fills a list passed to it rather than
        // returning one.
        validations = new ArrayList<>();
        in.readList(validations, getClass().getClassLoader());

        // Cast from the generic readParcelable result; a field parcelled without an identity field
        // comes back with null here.
        idNumberField = (FormIdentityField) in.readParcelable(FormIdentityField.class.getClassLoader());

        identityTypes = new ArrayList<>();
        in.readList(identityTypes, FormIdentityType.class.getClassLoader());

        // Booleans are stored as ints, with 1 meaning true and any other value read as false.
        mandatory = in.readInt() == 1;
        order = in.readInt();
        // Screen flags come back as non-null Booleans, since writeToParcel has already turned null
        // into true.
        viewScreenInd = in.readInt() == 1;
        editScreenInd = in.readInt() == 1;
        createScreenInd = in.readInt() == 1;
        defaultInd = in.readInt() == 1;
        multiSelectInd = in.readInt() == 1;
        filter = in.readInt() == 1;
        age = in.readInt();
        operator = in.readString();
        hidden = in.readInt() == 1;
        inputType = in.readInt();
        // listInd and searchInd are set only here; no setter or builder method in this class
        // assigns them.
        listInd = in.readInt() == 1;
        searchInd = in.readInt() == 1;
        hideZeroValues = in.readInt() == 1;
        hiddenWhenEmpty = in.readInt() == 1;
        // Unchecked cast of whatever map was written.
        metaData = (HashMap) in.readSerializable();
        mask = in.readInt() == 1;
    }

    /**
     * Raw Creator used by the platform to rebuild FormField instances and arrays from a Parcel.
     */
    public static final Creator CREATOR = new Creator() {

        @Override
        public FormField createFromParcel(Parcel in) {
            return new FormField(in);
        }

        @Override
        public FormField[] newArray(int size) {
            return new FormField[size];
        }
    };

    public String getLabel() {

        return label;
    }

    public String getFieldType() {

        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public int getInputType() {
        return inputType;
    }

    public int getOrder() {

        return order;
    }

    public boolean isMandatory() {

        return mandatory;
    }

    public List<Validation> getValidations() {

        return validations;
    }

    public boolean isHiddenWhenEmpty() {
        return hiddenWhenEmpty;
    }

    public void setHiddenWhenEmpty(boolean hiddenWhenEmpty) {
        this.hiddenWhenEmpty = hiddenWhenEmpty;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String getFieldID() {

        return fieldID;
    }

    public void setFieldID(String fieldID) {

        this.fieldID = fieldID;
    }

    public String getValue() {

        return value;
    }

    public void setValue(String value) {

        this.value = value;
    }

    public boolean isActive() {

        return active;
    }

    public String getCodeTableName() {

        return codeTableName;
    }

    public String getHint() {

        return hint;
    }

    public int getAge() {
        return age;
    }

    public String getOperator() {
        return operator;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order of the writes below is the parcel format and must stay in step with the Parcel
        // constructor.
        dest.writeString(fieldID);
        dest.writeString(value);
        dest.writeString(fieldType);
        dest.writeString(label);
        dest.writeString(hint);
        dest.writeString(codeTableName);

        dest.writeList(validations);
        // Flag 0 requests no special write options for the nested parcelable.
        dest.writeParcelable(idNumberField, 0);
        dest.writeList(identityTypes);

        dest.writeInt(mandatory ? 1 : 0);
        dest.writeInt(order);
        // Written through the getters so that a null screen flag is stored as 1, meaning visible.
        dest.writeInt(isViewScreenInd() ? 1 : 0);
        dest.writeInt(isEditScreenInd() ? 1 : 0);
        dest.writeInt(isCreateScreenInd() ? 1 : 0);
        dest.writeInt(defaultInd ? 1 : 0);
        dest.writeInt(multiSelectInd ? 1 : 0);
        dest.writeInt(filter ? 1 : 0);
        dest.writeInt(age);
        dest.writeString(operator);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeInt(inputType);
        dest.writeInt(listInd ? 1 : 0);
        dest.writeInt(searchInd ? 1 : 0);
        dest.writeInt(hideZeroValues ? 1 : 0);
        dest.writeInt(hiddenWhenEmpty ? 1 : 0);
        dest.writeSerializable(metaData);
        dest.writeInt(mask ? 1 : 0);
    }

    public List<FormIdentityType> getIdentityTypes() {

        return identityTypes;
    }

    public FormIdentityField getIdNumberField() {

        return idNumberField;
    }

    /**
     * Null counts as true, so a field whose view flag was never set is shown in view mode.
     */
    public boolean isViewScreenInd() {
        return viewScreenInd == null ? true : viewScreenInd;
    }

    /**
     * Same null-as-true rule as the view flag.
     */
    public boolean isCreateScreenInd() {
        return createScreenInd == null ? true : createScreenInd;
    }

    public boolean isEditScreenInd() {
        return editScreenInd == null ? true : editScreenInd;
    }

    /**
     * A null mode shows every field; otherwise the flag for that mode decides, for example EDIT
     * with editScreenInd false returns false. Any mode other than the three listed returns false.
     */
    public boolean isVisibleInCurrentMode(FormGenerator.FormMode mode) {

        if (mode == null) {
            return true;
        }

        switch (mode) {
            case VIEW:
                return isViewScreenInd();
            case EDIT:
                return isEditScreenInd();
            case CREATE:
                return isCreateScreenInd();
            default:
                return false;
        }
    }

    public boolean isDefaultInd() {
        return defaultInd;
    }

    public void setDefaultInd(boolean defaultInd) {
        this.defaultInd = defaultInd;
    }

    public boolean isMultiSelectInd() {
        return multiSelectInd;
    }

    public boolean isFilterEnabled() {
        return filter;
    }

    public void setCodeTableName(String codeTableName) {
        this.codeTableName = codeTableName;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isListEnabled() {
        return listInd;
    }

    public boolean isSearchEnabled() {
        return searchInd;
    }

    public boolean hideZeroValues() {
        return hideZeroValues;
    }

    /**
     * Stores the given map reference without copying it.
     */
    public void setMetaData(HashMap metaData) {
        this.metaData = metaData;
    }

    public HashMap getMetaData() {
        return metaData;
    }

    public boolean isMask() {
        return mask;
    }

    public void setMask(boolean mask) {
        this.mask = mask;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Fluent builder; each with method sets one value and returns the same builder, so calls can
     * be chained before build().
     */
    public static final class Builder {
        private String label;
        private String value;
        private int order;
        private String fieldID;
        private String codeTableName;
        private String operator;
        private String hint;
        private String fieldType;
        private boolean mandatory;
        private boolean multiSelectInd;
        private boolean filter;
        private boolean active;
        private boolean defaultInd;
        private FormIdentityField idNumberField;
        private List<FormIdentityType> identityTypes;
        private List<Validation> validations;
        /**
         * Only the view flag is a nullable Boolean here; edit and create are primitives that
         * default to false, so a field built without withEditScreenInd or withCreateScreenInd is
         * hidden in those modes, while an unset view flag stays null and is therefore visible.
         */
        private Boolean viewScreenInd;
        private boolean editScreenInd;
        private boolean createScreenInd;
        private int age;
        private boolean hidden;
        /**
         * Defaults to NO_INPUT_TYPE rather than 0, so an unset input type stays distinguishable.
         */
        private int inputType = FormField.NO_INPUT_TYPE;
        private boolean hideZeroValues;
        private boolean hideWhenEmpty;
        private boolean readOnly;
        private boolean mask;

        /**
         * Private, so builders are obtained only through FormField.builder().
         */
        private Builder() {
        }

        public Builder withMultiSelectInd(boolean val) {
            multiSelectInd = val;
            return this;
        }

        public Builder withFilter(boolean val) {
            filter = val;
            return this;
        }

        public Builder withDefaultInd(boolean val) {
            defaultInd = val;
            return this;
        }

        public Builder withHidden(boolean val) {
            hidden = val;
            return this;
        }

        public Builder withInputType(int val) {
            inputType = val;
            return this;
        }

        public Builder withEditScreenInd(boolean val) {
            editScreenInd = val;
            return this;
        }

        public Builder withCreateScreenInd(boolean val) {
            createScreenInd = val;
            return this;
        }

        public Builder withViewScreenInd(boolean val) {
            viewScreenInd = val;
            return this;
        }

        public Builder withIdNumberField(FormIdentityField val) {
            idNumberField = val;
            return this;
        }

        public Builder withIdentityTypes(List<FormIdentityType> val) {
            identityTypes = val;
            return this;
        }

        public Builder withCodeTableName(String val) {
            codeTableName = val;
            return this;
        }

        public Builder withValidations(List<Validation> val) {
            validations = val;
            return this;
        }

        public Builder withActive(boolean val) {
            active = val;
            return this;
        }

        public Builder withMandatory(boolean val) {
            mandatory = val;
            return this;
        }

        public Builder withOrder(int val) {
            order = val;
            return this;
        }

        public Builder withHint(String val) {
            hint = val;
            return this;
        }

        public Builder withFieldType(String val) {
            fieldType = val;
            return this;
        }

        public Builder withLabel(String val) {
            label = val;
            return this;
        }

        public Builder withValue(String val) {
            value = val;
            return this;
        }

        public Builder withFieldID(String val) {
            fieldID = val;
            return this;
        }

        public Builder withAge(int val) {
            age = val;
            return this;
        }

        public Builder withOperator(String val) {
            operator = val;
            return this;
        }

        /**
         * Sets the value the built field exposes through isHiddenWhenEmpty.
         */
        public Builder withHideWhenEmpty(boolean hideWhenEmpty) {
            this.hideWhenEmpty = hideWhenEmpty;
            return this;
        }

        public Builder withReadOnly(boolean readOnly) {
            this.readOnly = readOnly;
            return this;
        }

        public Builder withMask(boolean mask) {
            this.mask = mask;
            return this;
        }

        /**
         * Returns a new FormField each time; lists passed in are shared by every field built from
         * this builder.
         */
        public FormField build() {
            return new FormField(this);
        }
    }
}
