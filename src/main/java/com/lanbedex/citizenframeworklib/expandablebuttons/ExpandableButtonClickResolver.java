/*
 * Callback that receives the data of whichever expandable button was tapped.
 */
package com.lanbedex.citizenframeworklib.expandablebuttons;

public interface ExpandableButtonClickResolver {
    void onClick(final ExpandableButtonData expandableButtonData);
}
