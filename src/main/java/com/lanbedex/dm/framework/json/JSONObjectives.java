/*
 * Holds one objective's id and name as Gson reads them from the reply.
 */
package com.lanbedex.dm.framework.json;

/**
 * An objective of a plan category as the server sends it. Filled by Gson.
 */
public class JSONObjectives {

    private String id;
    private String name;
}
