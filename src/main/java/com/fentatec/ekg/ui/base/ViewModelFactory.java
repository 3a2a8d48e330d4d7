/*
 * Creates view models for BaseActivity and BaseFragment: subclasses of AndroidViewModel get the
 * app context and a UserRepository built from one shared ApiService, and other classes fall back
 * to NewInstanceFactory's no-argument creation. One factory instance is kept for the process.
 */
package com.fentatec.ekg.ui.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.api.ApiService;
import app.api.UserRepository;

import com.fentatec.ekg.ui.app.AppContext;

import java.lang.reflect.InvocationTargetException;

/**
 * Utility class for dynamically create {@link ViewModel} instance.
 */
public class ViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public static ViewModelFactory instance;

    public static ApiService repositoryProvider;

    static {
        // Made once when the class loads, and passed to UserRepository.getInstance on every
        // create.
        repositoryProvider = new ApiService();
    }

    public AppContext appContext;

    public ViewModelFactory(AppContext context) {
        this.appContext = context;
    }

    public static ViewModelFactory getInstance(AppContext context) {
        // The first context wins; later calls return the same factory whatever context they pass.
        if (instance == null) {
            instance = new ViewModelFactory(context);
        }
        return instance;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (AndroidViewModel.class.isAssignableFrom(modelClass)) {
            try {
                // Needs a public (AppContext, UserRepository) constructor, since getConstructor
                // finds only public ones; every reflective failure is rethrown naming the class.
                return modelClass.getConstructor(AppContext.class,
                        UserRepository.class)
                        .newInstance(appContext,
                                UserRepository.getInstance(repositoryProvider));
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (InstantiationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
        }
        return super.create(modelClass);
    }

}
