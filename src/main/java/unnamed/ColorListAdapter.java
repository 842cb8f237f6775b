/*
 * Adapts a RecyclerView to one of two modes fixed at construction: a list of palettes or a sorted
 * color history. The fields items and data swap roles between modes. For palettes, items holds the
 * rows and data holds the selected entries. For history, data is the SortedList of rows and items
 * holds the selected entries. After each bulk change the adapter refreshes the host activity's UI
 * and hands a snapshot of the entries to a repository executor for storing.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.icu.text.DisplayContext;
import android.icu.text.RelativeDateTimeFormatter;
import android.icu.util.ULocale;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import melralor.colorpicker.R;
import melralor.colorpicker.activities.CustomPalettesActivity;
import melralor.colorpicker.activities.HistoryActivity;
import melralor.colorpicker.helpers.AppLog;
import melralor.colorpicker.models.HistoryEntry;
import melralor.colorpicker.models.PaletteEntry;
import melralor.colorpicker.models.SimilarColorEntry;
import melralor.colorpicker.views.PalettePreview;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ColorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public int editPosition;
   /**
    * 0 selects palette mode and 1 selects history mode; each switch below treats 0 as palettes and
    * anything else (or case 1) as history.
    */
   public final int viewType;
   /**
    * In history mode this is the SortedList of every HistoryEntry row; in palette mode it is an
    * ArrayList of the selected PaletteEntry objects.
    */
   public final Object data;
   /**
    * Set to true by replaceEntries and prependItems, even when they receive no entries.
    */
   public boolean loaded;
   /**
    * In palette mode this holds every PaletteEntry row in display order; in history mode it holds
    * the selected HistoryEntry objects.
    */
   public final ArrayList items;
   /**
    * A HistoryHost or PaletteHost matching the mode; the notify methods cast it back to that type.
    */
   public final Object host;

   /**
    * History mode: the history is a SortedList whose callback passes its changes on to this
    * adapter; nothing is selected.
    */
   public ColorListAdapter(HistoryHost host) {
      super();
      this.viewType = 1;
      this.data = new SortedList<>(HistoryEntry.class, new HistoryDiffCallback(this));
      this.loaded = false;
      this.items = new ArrayList();
      this.host = host;
   }

   /**
    * Palette mode: items starts as an empty row list and data as an empty selection list.
    */
   public ColorListAdapter(PaletteHost host) {
      super();
      this.viewType = 0;
      this.items = new ArrayList();
      this.loaded = false;
      this.data = new ArrayList();
      this.host = host;
   }

   /**
    * Returns the view's background as a GradientDrawable so that a corner radius can be set on it.
    * An existing GradientDrawable is reused, and a ColorDrawable is swapped for a GradientDrawable
    * of the same color. Any other background, or none, becomes a transparent one with color 0.
    */
   public static GradientDrawable ensureGradientBackground(View view) {
      Drawable background = view.getBackground();
      GradientDrawable result;
      if (background instanceof GradientDrawable) {
         result = (GradientDrawable)background;
      } else {
         int color;
         if (background instanceof ColorDrawable) {
            color = ((ColorDrawable)background).getColor();
         } else {
            color = 0;
         }

         GradientDrawable drawable = new GradientDrawable();
         drawable.setColor(color);
         view.setBackground(drawable);
         result = drawable;
      }

      return result;
   }

   /**
    * Palette rows are counted from items, history rows from the SortedList in data.
    */
   @Override
   public final int getItemCount() {
      int count;
      switch (this.viewType) {
         case 0:
            count = this.items.size();
            break;
         default:
            count = ((SortedList)this.data).size();
      }

      return count;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      switch (this.viewType) {
         case 0:
            PaletteViewHolder paletteHolder = (PaletteViewHolder)holder;
            PaletteEntry paletteEntry = (PaletteEntry)this.items.get(paletteHolder.getPosition());
            // List.contains compares with equals, so an equal entry counts as selected even if it
            // is a different object.
            boolean paletteSelected = ((ArrayList)this.data).contains(paletteEntry);
            View itemView = paletteHolder.itemView;
            Context paletteContext = itemView.getContext();
            int backgroundColor;
            if (paletteSelected) {
               backgroundColor = UiUtils.highlightColor(paletteContext);
            } else {
               // 0 is fully transparent, which clears any highlight left by an earlier binding of
               // this recycled view.
               backgroundColor = 0;
            }

            itemView.setBackgroundColor(backgroundColor);
            TextView titleView = paletteHolder.title;
            String title = paletteEntry.getLocalizedName();
            TextStyles.setText(titleView, title, paletteSelected);
            TextView subtitleView = paletteHolder.summary1;
            String subtitle = paletteContext.getString(R.string.custom_palettes_list_item_subtitle, paletteEntry.getColors().size());
            TextStyles.setText(subtitleView, subtitle, paletteSelected);
            PalettePreview preview = paletteHolder.preview;
            int[] colors = ColorFormat.toArray(paletteEntry.getColors());
            preview.setColors(colors);
            // Both listeners are rebuilt on every bind so they capture the entry that this
            // recycled view now shows.
            itemView.setOnLongClickListener(new LongClickListener(this, paletteEntry, 1));
            itemView.setOnClickListener(new ListClickListener(0, this, paletteHolder, paletteEntry));
            break;
         default:
            ColorViewHolder colorHolder = (ColorViewHolder)holder;
            HistoryEntry historyEntry = (HistoryEntry)((SortedList)this.data).get(colorHolder.getPosition());
            int color = historyEntry.getColor();
            // All text on the row uses a color chosen for contrast against the row's own
            // background color.
            int textColor = ColorContrast.getContrastColor(color);
            String palette = historyEntry.getPalette();
            Context historyContext = colorHolder.itemView.getContext();
            colorHolder.container.setBackgroundColor(color);
            // Looks up a named color similar to the entry's color, passing the entry's palette
            // along.
            SimilarColorEntry similarColor = SimilarColorFinder.find(color, historyContext, palette);
            colorHolder.title.setText(SimilarColorFormatter.format(historyContext, similarColor));
            colorHolder.title.setTextColor(textColor);
            colorHolder.summary1.setText(ColorFormat.toHex(color));
            colorHolder.summary1.setTextColor(textColor);
            TextView relativeTimeView = colorHolder.summary2;
            long timestamp = historyEntry.getTimestamp();
            // Elapsed time is clamped at zero, so a timestamp in the future shows as now. All
            // units come from integer division, with months counted as 30 days and years as 365;
            // for example, 400 days gives weeks 57, months 13 and years 1.
            long minutes = Math.max(0L, System.currentTimeMillis() - timestamp) / 60000L;
            long hours = minutes / 60L;
            long days = hours / 24L;
            long weeks = days / 7L;
            long months = days / 30L;
            long years = days / 365L;
            RelativeDateTimeFormatter formatter;
            // The formatter is cached and rebuilt when the default locale changes
            synchronized (TimeFormats.class) {
               // The lock guards the two shared static fields so two threads cannot build or swap
               // the formatter at the same time.
               ULocale locale = ULocale.getDefault();
               if (TimeFormats.formatter == null || !locale.equals(TimeFormats.formatterLocale)) {
                  TimeFormats.formatterLocale = locale;
                  TimeFormats.formatter = RelativeDateTimeFormatter.getInstance(locale, null,
                        RelativeDateTimeFormatter.Style.LONG,
                        DisplayContext.CAPITALIZATION_FOR_BEGINNING_OF_SENTENCE);
               }

               formatter = TimeFormats.formatter;
            }

            String relativeTime;
            // The chain picks the largest unit whose count is nonzero. A count of exactly one uses
            // the absolute form (in English, such as yesterday or last week) instead of a number.
            // For example, 35 days gives weeks 5, months 1 and years 0, so the row reads as last
            // month.
            if (minutes < 1L) {
               relativeTime = formatter.format(RelativeDateTimeFormatter.Direction.PLAIN, RelativeDateTimeFormatter.AbsoluteUnit.NOW);
            } else if (hours < 1L) {
               relativeTime = formatter.format(minutes, RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.RelativeUnit.MINUTES);
            } else if (days < 1L) {
               relativeTime = formatter.format(hours, RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.RelativeUnit.HOURS);
            } else if (weeks < 1L) {
               if (days == 1L) {
                  relativeTime = formatter.format(RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.AbsoluteUnit.DAY);
               } else {
                  relativeTime = formatter.format(days, RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.RelativeUnit.DAYS);
               }
            } else if (months < 1L) {
               if (weeks == 1L) {
                  relativeTime = formatter.format(RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.AbsoluteUnit.WEEK);
               } else {
                  relativeTime = formatter.format(weeks, RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.RelativeUnit.WEEKS);
               }
            } else if (years < 1L) {
               if (months == 1L) {
                  relativeTime = formatter.format(RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.AbsoluteUnit.MONTH);
               } else {
                  relativeTime = formatter.format(months, RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.RelativeUnit.MONTHS);
               }
            } else if (years == 1L) {
               relativeTime = formatter.format(RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.AbsoluteUnit.YEAR);
            } else {
               relativeTime = formatter.format(years, RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.RelativeUnit.YEARS);
            }

            relativeTimeView.setText(relativeTime);
            colorHolder.summary2.setTextColor(textColor);
            colorHolder.summary3.setText(PaletteFormatter.getLocalizedName(historyContext, palette));
            colorHolder.summary3.setTextColor(textColor);
            String formattedTimestamp = TimeFormats.formatTimestamp(historyContext, historyEntry.getTimestamp());
            colorHolder.summary4.setText(formattedTimestamp);
            colorHolder.summary4.setTextColor(textColor);
            colorHolder.itemView.setOnClickListener(new ListClickListener(2, this, colorHolder, historyEntry));
            colorHolder.itemView.setOnLongClickListener(new LongClickListener(this, historyEntry, 2));
            // Selection state for history rows lives in items.
            boolean isSelected = this.items.contains(historyEntry);
            Boolean previous = colorHolder.selected;
            // Null means the holder is new or was just recycled. Otherwise the block runs only
            // when the selection really changed, so rebinding an unchanged row does not restart
            // its animation.
            if (previous == null || previous != isSelected) {
               View container = colorHolder.container;
               float scale = container.getContext().getResources().getFraction(R.fraction.list_item_color_record_selected_scale, 1, 1);
               float radius = container.getContext().getResources().getDimension(R.dimen.list_item_color_record_selected_corder_radius);
               // A deselected row returns to full size. The corner radius animates from the
               // resource value to 0 when deselecting, and from 0 to that value when selecting.
               if (!isSelected) {
                  scale = 1.0F;
               }

               float fromRadius = 0.0F;
               float toRadius = 0.0F;
               if (!isSelected) {
                  fromRadius = radius;
               }

               if (isSelected) {
                  toRadius = radius;
               }

               int duration = container.getContext().getResources().getInteger(R.integer.anim_duration);
               if (colorHolder.selected == null) {
                  // First bind: apply the final state without animating
                  colorHolder.selected = isSelected;
                  container.setScaleX(scale);
                  container.setScaleY(scale);
                  ensureGradientBackground(container).setCornerRadius(toRadius);
                  container.invalidateOutline();
               } else {
                  // Any running or queued transition is stopped first so that only one animation
                  // drives the container.
                  colorHolder.selected = isSelected;
                  container.animate().cancel();
                  container.removeCallbacks(colorHolder.pendingAnimation);
                  ValueAnimator animator = colorHolder.animator;
                  if (animator != null) {
                     animator.cancel();
                  }

                  SelectionAnimator selectionAnimator = new SelectionAnimator(this, container, scale, duration, colorHolder, fromRadius, toRadius, 1);
                  // The runnable is kept on the holder so a later bind or onViewRecycled can
                  // remove it before it runs.
                  colorHolder.pendingAnimation = selectionAnimator;
                  // Posting runs the animation on a later pass of the view's message queue rather
                  // than during the bind.
                  container.post(selectionAnimator);
               }
            }
            break;
      }

   }

   /**
    * The itemType argument is ignored; the layout choice follows the adapter's fixed viewType.
    */
   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
      Object holder;
      switch (this.viewType) {
         case 0:
            View paletteView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_palette_entry, parent, false);
            PaletteViewHolder paletteHolder = new PaletteViewHolder(paletteView);
            // The palette layout's logo and second summary are hidden, so the row shows only the
            // title, the color count and the preview.
            paletteView.findViewById(R.id.image_logo).setVisibility(View.GONE);
            paletteHolder.title = paletteView.findViewById(R.id.text_title);
            paletteHolder.summary1 = paletteView.findViewById(R.id.text_summary1);
            paletteView.findViewById(R.id.text_summary2).setVisibility(View.GONE);
            paletteHolder.preview = paletteView.findViewById(R.id.palette_preview);
            holder = paletteHolder;
            break;
         default:
            View colorView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_color, parent, false);
            ColorViewHolder colorHolder = new ColorViewHolder(colorView);
            // selected starts as null so the first bind applies the selection state without
            // animating.
            colorHolder.selected = null;
            colorHolder.container = colorView.findViewById(R.id.container);
            colorHolder.title = colorView.findViewById(R.id.text_title);
            colorHolder.summary1 = colorView.findViewById(R.id.text_summary1);
            colorHolder.summary2 = colorView.findViewById(R.id.text_summary2);
            colorHolder.summary3 = colorView.findViewById(R.id.text_summary3);
            colorHolder.summary4 = colorView.findViewById(R.id.text_summary4);
            holder = colorHolder;
      }

      return (RecyclerView.ViewHolder)holder;
   }

   /**
    * Only history holders carry animation state. Pending runnables and animators are stopped, and
    * scale and corner radius are restored. selected is reset to null so the next bind sets the
    * state directly.
    */
   @Override
   public void onViewRecycled(RecyclerView.ViewHolder holder) {
      switch (this.viewType) {
         case 1:
            ColorViewHolder colorHolder = (ColorViewHolder)holder;
            colorHolder.container.removeCallbacks(colorHolder.pendingAnimation);
            View container = colorHolder.container;
            container.animate().cancel();
            ValueAnimator animator = colorHolder.animator;
            if (animator != null) {
               animator.cancel();
            }

            container.setScaleX(1.0F);
            container.setScaleY(1.0F);
            Drawable background = container.getBackground();
            if (background instanceof GradientDrawable) {
               ((GradientDrawable)background).setCornerRadius(0.0F);
               container.invalidateOutline();
            }

            colorHolder.selected = null;
            break;
         default:
      }

   }

   // Merges the entries into the sorted history as one batch of updates
   public void replaceEntries(ArrayList entries) {
      // SortedList.addAll places the entries in sort order, and its callback reports the row
      // changes to this adapter. After that, notifyHistoryChanged passes the whole list on for
      // storing.
      SortedList sortedList = (SortedList)this.data;
      // Marked loaded even when entries is empty.
      this.loaded = true;
      if (!entries.isEmpty()) {
         sortedList.addAll(entries);
         this.notifyHistoryChanged();
      }

   }

   /**
    * Inserts new palettes at the top of the list. Existing rows shift down, so they are also
    * reported as changed. For example, 2 new items over 3 old ones are reported as inserted at 0
    * to 1 and changed at 2 to 4.
    */
   public void prependItems(List newItems) {
      this.loaded = true;
      // Null or empty input only sets loaded.
      if (newItems != null && !newItems.isEmpty()) {
         int addedCount = newItems.size();
         ArrayList currentItems = this.items;
         int previousCount = currentItems.size();
         currentItems.addAll(0, newItems);
         this.notifyItemRangeInserted(0, addedCount);
         if (previousCount > 0) {
            this.notifyItemRangeChanged(addedCount, previousCount, (Object)null);
         }

         this.notifyPalettesChanged();
      }

   }

   /**
    * Copies the SortedList rows, in sort order, into a new list, so later changes to the adapter
    * do not alter a list already handed to a background task.
    */
   public ArrayList getEntries() {
      SortedList sortedList = (SortedList)this.data;
      ArrayList entries = new ArrayList(sortedList.size());

      for(int index = 0; index < sortedList.size(); ++index) {
         entries.add((HistoryEntry)sortedList.get(index));
      }

      return entries;
   }

   /**
    * Does nothing without a host. Otherwise the activity UI is updated on the calling thread, and
    * then a snapshot of the entries goes to the repository's executor.
    */
   public void notifyHistoryChanged() {
      HistoryHost historyHost = (HistoryHost)this.host;
      if (historyHost != null) {
         ArrayList entries = this.getEntries();
         AppLog.log("HistoryActivity", "onHistoryChanged");
         HistoryActivity activity = (HistoryActivity)historyHost.activity;
         activity.updateUI();
         Context applicationContext = activity.getApplicationContext();
         HistoryRepository repository = HistoryRepository.getInstance(applicationContext);
         repository.executor.execute(new DispatchTask(15, repository, applicationContext, entries));
      }

   }

   /**
    * After refreshing the activity UI, checks the stored color palette preference. If it names
    * neither a registered palette nor one of the current custom palettes, the preferences are
    * reset. The copied palette list is then queued on the repository executor.
    */
   public void notifyPalettesChanged() {
      PaletteHost paletteHost = (PaletteHost)this.host;
      if (paletteHost != null) {
         ArrayList palettes = new ArrayList(this.items);
         AppLog.log("CustomPalettesActivity", "onPalettesChanged");
         CustomPalettesActivity activity = (CustomPalettesActivity)paletteHost.activity;
         activity.updateUI();
         Context applicationContext = activity.getApplicationContext();
         PaletteRepository repository = PaletteRepository.getInstance(applicationContext);
         // getClass() here only throws NullPointerException if getInstance returned null.
         repository.getClass();
         AppLog.log("PaletteRepository", "updateCustomPalettesAsync");
         Context appContext = applicationContext.getApplicationContext();
         PreferenceStore preferences = PreferenceStore.of(appContext);
         Context preferencesContext = (Context)preferences.context;
         String key = preferencesContext.getString(R.string.pref_color_palette_key);
         String defaultPalette = preferencesContext.getString(R.string.pref_color_palette_default);
         String selectedPalette = ((PreferenceReader)preferences.reader).getString(key, defaultPalette);
         if (selectedPalette != null) {
            PaletteRegistry.load(appContext);
            // Resets the preference when the selected custom palette no longer exists
            if (!PaletteRegistry.palettes.containsKey(selectedPalette)) {
               if (!palettes.isEmpty()) {
                  Iterator iterator = palettes.iterator();

                  // The loop ends at the first palette whose id matches the selection; reaching
                  // the end with no match resets the preferences.
                  while(true) {
                     if (!iterator.hasNext()) {
                        preferences.reset();
                        break;
                     }

                     PaletteEntry entry = (PaletteEntry)iterator.next();
                     if (entry != null && Objects.equals(entry.getId(), selectedPalette)) {
                        break;
                     }
                  }
               } else {
                  preferences.reset();
               }
            }
         }

         repository.executor.execute(new DispatchTask(19, repository, appContext, palettes));
      }

   }

   /**
    * Flips the entry's membership in the selection and asks for that one row to be rebound. The
    * rebind then sees a changed selection and runs the animation branch in onBindViewHolder.
    */
   public void toggleHistoryEntry(HistoryEntry entry) {
      ArrayList selection = this.items;
      if (selection.contains(entry)) {
         selection.remove(entry);
      } else {
         selection.add(entry);
      }

      int index = ((SortedList)this.data).indexOf(entry);
      this.notifyItemRangeChanged(index, 1, "PAYLOAD_SKIP_ANIMATION");
   }

   /**
    * Palette counterpart of toggleHistoryEntry: the selection lives in data and the row index
    * comes from items.
    */
   public void togglePaletteEntry(PaletteEntry entry) {
      ArrayList selection = (ArrayList)this.data;
      if (selection.contains(entry)) {
         selection.remove(entry);
      } else {
         selection.add(entry);
      }

      int index = this.items.indexOf(entry);
      this.notifyItemRangeChanged(index, 1, "PAYLOAD_SKIP_ANIMATION");
   }
}
