/*
 * The constructor takes four arguments, among them a context and a bundle, and stores none of
 * them. The class has no other members.
 */
package app.config;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.RecentlyNonNull;

import j4.g_2;

import java.util.List;

import u4.i_2;

public class SessionConfig {

    public SessionConfig(@RecentlyNonNull Context context, @RecentlyNonNull List<i_2> triggeredEvents,
            @RecentlyNonNull Bundle eventParams, g_2 adSize) {
    }
}
