/*
 * Marker interface for objects whose details an XFormRelatableLoader can load.
 */
package com.lanbedex.dm.framework.data

interface XFormRelatable
