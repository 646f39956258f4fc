package com.cyvirel.photo.common;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that PermissionAspect runs to execute takePhoto's body. state holds the helper and the
 * join point.
 */
public class PhotoHelper$AjcClosure1 extends AroundClosure {
    public PhotoHelper$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PhotoHelper.takePhoto_aroundBody0((PhotoHelper) state[0], (JoinPoint) state[1]);
        return null;
    }
}
