/*
 * Wraps the deferred pickAlbum body for PermissionAspect: run unpacks the helper and join point
 * held in state and calls pickAlbum_aroundBody2, returning null.
 */
package com.cyvirel.photo.common;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoHelper$AjcClosure3 extends AroundClosure {
    public PhotoHelper$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhotoHelper.pickAlbum_aroundBody2((PhotoHelper) state[0], (JoinPoint) state[1]);
        return null;
    }
}
