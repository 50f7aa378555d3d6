/*
 * Gives Gson the full generic type of a list of affirmation groups.
 */
package com.aldavex.lawofattraction

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class AffirmationGroupListType : TypeToken<ArrayList<Affirmations.AffirmationGroup?>?>()
