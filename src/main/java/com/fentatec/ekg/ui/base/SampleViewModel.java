package com.fentatec.ekg.ui.base;

import app.api.UserRepository;

import com.fentatec.ekg.ui.app.AppContext;

/**
 * Sample class got inherit from {@link BaseViewModel}.
 */
public class SampleViewModel extends BaseViewModel {

    /**
     * Adds nothing of its own. BaseActivity builds it through ViewModelFactory as its default view
     * model.
     */
    public SampleViewModel(AppContext context, UserRepository repository) {
        super(context, repository);
    }

}
