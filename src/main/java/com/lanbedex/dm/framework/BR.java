package com.lanbedex.dm.framework;

/**
 * Generated class used for data binding in the dm framework. Stores variable names used in data
 * binding by assigning them unique integer values.
 */
public class BR {

    // Unique arbitrary integer value that is used for referencing all variables
    // in data binding.
    public static final int _all = 0;

    // Unique arbitrary integer value that is used for a variable named viewModel.
    // Allows associating the current ViewModel to a data binding view.
    public static final int viewModel = 1;
}
