/*
 * Assigns an AttachmentAnnotationsPreference into the package-visible field of a
 * JSONConfiguration, taking the value from a Provider passed to the constructor or to create.
 * injectMembers asks the provider for a value on each call and passes it to the static
 * injectAttachmentAnnotationsPreference. Other code can also call that static method to set a
 * specific instance directly.
 */
package com.lanbedex.dm.framework.json;

import com.lanbedex.dm.framework.annotations.AttachmentAnnotationsPreference;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JSONConfiguration_MembersInjector implements MembersInjector<JSONConfiguration> {
  private final Provider<AttachmentAnnotationsPreference> attachmentAnnotationsPreferenceProvider;

  public JSONConfiguration_MembersInjector(
      Provider<AttachmentAnnotationsPreference> attachmentAnnotationsPreferenceProvider) {
    this.attachmentAnnotationsPreferenceProvider = attachmentAnnotationsPreferenceProvider;
  }

  public static MembersInjector<JSONConfiguration> create(
      Provider<AttachmentAnnotationsPreference> attachmentAnnotationsPreferenceProvider) {
    return new JSONConfiguration_MembersInjector(attachmentAnnotationsPreferenceProvider);
  }

  @Override
  public void injectMembers(JSONConfiguration instance) {
    injectAttachmentAnnotationsPreference(instance, attachmentAnnotationsPreferenceProvider.get());
  }

  public static void injectAttachmentAnnotationsPreference(
      JSONConfiguration instance,
      AttachmentAnnotationsPreference attachmentAnnotationsPreference) {
    instance.attachmentAnnotationsPreference = attachmentAnnotationsPreference;
  }
}
