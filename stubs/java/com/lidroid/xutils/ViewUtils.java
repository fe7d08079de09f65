package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Working replacement for xUtils 2's ViewUtils: inject(activity) sets the activity class's
 * @ViewInject fields (static ones too) to the views of their ids and makes the views of the
 * @OnClick ids call their methods, by reflection. Call it after setContentView.
 */
public class ViewUtils {

	public static void inject(final Activity activity) {
		Class<?> type = activity.getClass();
		for (Field field : type.getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			if (inject == null) {
				continue;
			}
			field.setAccessible(true);
			try {
				field.set(activity, activity.findViewById(inject.value()));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		for (final Method method : type.getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick == null) {
				continue;
			}
			method.setAccessible(true);
			activity.findViewById(onClick.value()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						method.invoke(activity, v);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					} catch (InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					}
				}
			});
		}
	}
}
