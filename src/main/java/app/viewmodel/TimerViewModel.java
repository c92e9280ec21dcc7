/*
 * Holds two LiveData<Long> values, start and end, for observers, and offers getters only.
 */
package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

public final class TimerViewModel extends ViewModel {
    private LiveData<Long> end;
    private LiveData<Long> start;

    public final LiveData<Long> getEnd() {
        return this.end;
    }

    public final LiveData<Long> getStart() {
        return this.start;
    }
}
