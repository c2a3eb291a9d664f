/*
 * Declares the four injection entry points and the modules Dagger uses to generate
 * DaggerUploadsComponent. Of the two modules, only LanbedexModule ends up supplying values in the
 * generated component.
 */
package com.lanbedex.uploads.di;

import com.lanbedex.citizenframeworklib.di.CitizenModule;
import com.lanbedex.dm.framework.di.LanbedexModule;
import com.lanbedex.uploads.UploadsSessionTimer;
import com.lanbedex.uploads.data.db.UploadsDatabaseHelper;
import com.lanbedex.uploads.ui.activities.PhotoActivity;
import com.lanbedex.uploads.ui.dialogs.LogoutDialog;

import dagger.Component;

@Component(
    modules = {
        LanbedexModule.class,
        CitizenModule.class
    }
)
public interface UploadsComponent {
  void inject(UploadsSessionTimer uploadsSessionTimer);
  void inject(UploadsDatabaseHelper uploadsDatabseHelper);
  void inject(PhotoActivity photoActivity);
  void inject(LogoutDialog logoutDialog);
}
