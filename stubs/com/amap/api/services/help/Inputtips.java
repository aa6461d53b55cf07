// Stand-in for the AMap search SDK's Inputtips: suggests places for typed text. This build has
// no search service: each request answers on the main looper with the success code (1000) and
// the places a test has set in {@link #places} whose name holds the typed text.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InputtipsListener listener;

    /** The places the search service knows (GeocodeSearch answers from them too); none: no tips. */
    public static final List<Tip> places = new ArrayList<>();

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    List<Tip> tips = new ArrayList<>();
                    for (Tip place : places) {
                        // The query's city and city limit are ignored here, so places of any city
                        // match. AMap keeps tips to that city when the limit is on.
                        if (place.getName().contains(query.keyword)) {
                            tips.add(place);
                        }
                    }
                    listener.onGetInputtips(tips, 1000);
                }
            }
        });
    }
}
