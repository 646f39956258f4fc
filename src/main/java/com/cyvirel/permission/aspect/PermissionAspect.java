/*
 * Around advice for methods carrying @EAPermission. It reads the annotation's permissions and
 * checks each against the front Activity, or the Application when there is none. The method runs
 * only when none are missing. Otherwise it requests the missing ones from the front Activity and
 * returns null without running the method; with no Activity, nothing is requested. aspectOf
 * returns the single shared instance.
 */
package com.cyvirel.permission.aspect;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cyvirel.common.utils.ActivityManager;
import com.cyvirel.common.utils.AppInstanceUtils;
import com.cyvirel.permission.interfaces.EAPermission;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;

import java.util.ArrayList;
import java.util.List;

/**
 * Around advice for methods marked @EAPermission: runs the method when its permissions are
 * granted, else asks the Activity in front for the missing ones and skips it.
 */
public class PermissionAspect {
    public final static int PERMISSION_REQUEST = 0x1114;
    private static final PermissionAspect INSTANCE = new PermissionAspect();

    public static PermissionAspect aspectOf() {
        return INSTANCE;
    }

    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint) {
        EAPermission permission = ((MethodSignature) joinPoint.getSignature()).getMethod().getAnnotation(EAPermission.class);
        Activity activity = ActivityManager.INSTANCE.getCurrentActivity();
        Context context = activity != null ? activity : AppInstanceUtils.INSTANCE;
        List<String> denied = new ArrayList<>();
        for (String p : permission.permissions()) {
            // Only the missing permissions are collected, so the request names just those.
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            try {
                return joinPoint.proceed();
            } catch (Throwable e) {
                // Any throwable from the advised method, checked or not, is rethrown wrapped in a
                // RuntimeException.
                throw new RuntimeException(e);
            }
        }
        if (activity != null) {
            // The outcome goes to that Activity's onRequestPermissionsResult with
            // PERMISSION_REQUEST as the request code. The skipped call is not retried here.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), PERMISSION_REQUEST);
        }
        // A skipped non-void method gives its caller null.
        return null;
    }
}
