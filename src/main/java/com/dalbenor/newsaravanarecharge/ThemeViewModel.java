/*
 * Owns a ThemeRepository and forwards theme work to its tasks. Insert and clear are
 * fire-and-forget, while getAllThemes blocks the calling thread on get() until the query returns,
 * surfacing failures as InterruptedException or ExecutionException.
 */
package com.dalbenor.newsaravanarecharge;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.List;
import java.util.concurrent.ExecutionException;

public class ThemeViewModel extends AndroidViewModel {

    public ThemeRepository repository;

    public ThemeViewModel (Application application) {
        super(application);
        repository = new ThemeRepository(application);
    }

    public void insertTheme(ThemeConfig theme) {
        new ThemeRepository.InsertThemeTask(repository.themeDao).execute(theme);
    }

    public List<ThemeConfig> getAllThemes() throws InterruptedException, ExecutionException {
        // Because get() waits on the background query, calling this from the main thread stalls
        // the UI until the DAO returns.
        return repository.new QueryThemesTask(repository.themeDao).execute().get();
    }

    public void clearThemes() {
        new ThemeRepository.DeleteThemesTask(repository.themeDao).execute();
    }
}
