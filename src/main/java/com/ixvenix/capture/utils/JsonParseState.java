/*
 * Loads the state list from the bundled JSON asset with Gson, reading it as UTF-8.
 */
package com.ixvenix.capture.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenix.capture.model.State;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Reads the states of the state spinner from assets/states.json
 */
public class JsonParseState {

    private static final String FILE_STATES = "states.json";

    public static ArrayList<State> getStates(Context context) {
        // If the asset cannot be opened or read, this empty list is returned instead of an
        // exception.
        ArrayList<State> states = new ArrayList<>();
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE_STATES), "UTF-8")) {
            states = new Gson().fromJson(reader, new TypeToken<ArrayList<State>>() {
            }.getType());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return states;
    }
}
