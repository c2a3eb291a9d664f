/*
 * Specialises MapCarousel to OfficeData. @JvmOverloads provides the one-, two- and three-argument
 * constructors that code and layout inflation call, and each of them runs the init block's
 * injection before any inflation callback.
 */
package com.lanbedex.citizenframeworklib.offices

import android.content.Context
import android.util.AttributeSet

import com.lanbedex.citizenframeworklib.data.models.OfficeData
import com.lanbedex.citizenframeworklib.di.CitizenInjectionWrapper
import com.lanbedex.dm.framework.mapcarousel.MapCarousel

/**
 * Map carousel of offices. It injects itself on construction, because MapCarousel reads its
 * injected preferences when inflation finishes.
 */
class OfficeMapCarousel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    MapCarousel<OfficeData>(context, attrs, defStyle) {

    init {
        CitizenInjectionWrapper.getInstance().citizenApplication.citizenComponent.inject(this)
    }
}
