package unnamed;

import melralor.colorpicker.activities.MainActivity;

public final class ColorUpdateRunnable implements Runnable {
    public final int type;

    public final Object payload;
    public final int arg;

    public ColorUpdateRunnable(int arg, int type, Object payload) {
        this.type = type;
        this.payload = payload;
        this.arg = arg;
    }

    // Performs the action selected by type on the payload, using arg as its value.
    @Override
    public final void run() {
        switch (type) {
            case 4: {
                MainActivity activity = ((ColorAnalyzer) payload).activity;
                activity.updateColor(arg, false);

                return;
            }
        }
    }
}
