/*
 * Static helpers. isUserUnlocked caches a direct-boot unlock check in a volatile flag, and
 * whenUserUnlocked builds on it to run a callable now or after the USER_UNLOCKED broadcast.
 * getUncoveredSemanticsNodes starts a recursive walk through addUncoveredNodesChecked and
 * addUncoveredNodes. That walk shares two Region holders down the tree and records, for each
 * semantics node, the part of its bounds that later-drawn siblings have not yet covered. The other
 * helpers branch on the API level, merge groups by keys, check arguments and entries, or repack
 * floats and matrices.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.media.ImageReader;
import android.os.Build;
import android.os.LocaleList;
import android.os.Trace;
import android.os.UserManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.autofill.AutofillId;
import android.widget.EdgeEffect;

import melralor.colorpicker.Application;
import melralor.colorpicker.R;
import melralor.colorpicker.models.ColorEntry;
import melralor.colorpicker.models.PaletteEntry;
import melralor.colorpicker.models.SampleAreaShape;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.security.Provider;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class FieldValidators implements pv7 {

  /**
   * Set only to true, once isUserUnlocked has seen the user unlocked; read outside the lock as a
   * fast path.
   */
  public static volatile boolean directBootUnlocked;

  public static final jv0 smallPool = new jv0(3);

  public static final jv0 largePool = new jv0(4);

  /**
   * A 10 by 10 rectangle at the origin, which addNodeBounds uses when a node's parent has no
   * usable config.
   */
  public static final u63 defaultBounds = new u63(0.0f, 0.0f, 10.0f, 10.0f);

  public static final el5 sharedListA = new el5(13);

  public static final ew6 sharedListB = new ew6(23);

  /**
   * Cached between the tries of isUserUnlocked; it is cleared after a successful check or after a
   * NullPointerException.
   */
  public static UserManager userManager;

  /**
   * Without a group, one key returns the mapped value itself, and several keys merge into a new
   * c95 through d; null or empty keys give null. With a group, each mapped value is passed to
   * group.d and the same group comes back. For example, a null group with keys {"a","b"} gives a
   * fresh c95 that has had d(map.get("a")) and then d(map.get("b")).
   */
  public static c95 mergeByKeys(c95 group, String[] keys, Map map) {

    int i;

    if (group == null) {

      if (keys != null) {

        i = keys.length;

        if (i == 1) {
          return (c95) map.get(keys[0]);
        }

        if (i > 1) {
          c95 mergedGroup = new c95();

          for (i = 0; i < keys.length; i++) {
            mergedGroup.d((c95) map.get(keys[i]));
          }

          return mergedGroup;
        }
      }

      return null;
    }

    if (keys != null) {

      if (keys.length == 1) {
        group.d((c95) map.get(keys[0]));
        return group;
      }

      i = keys.length;

      if (i > 1) {

        for (int j = 0; j < i; j++) {
          group.d((c95) map.get(keys[j]));
        }
      }
    }

    return group;
  }

  /**
   * The key is tested first, so a null key is reported with its value. The builder's capacity of
   * 26 is the 21 characters of "null value in entry: " plus the 5 of "=null".
   */
  public static void checkEntry(Object key, Object value) {

    if (key == null) {
      xl3.m("null key in entry: null=" + value);
    } else if (value == null) {
      String string = key.toString();
      xl3.m(tu0.o(new StringBuilder(string.length() + 26), "null value in entry: ", string, "=null"));
    }
  }

  /**
   * The qv7 fallback is built before anything else and returned whenever a
   * GeneralSecurityException occurs, including a missing provider and Mac.getInstance finding no
   * AES-CMAC.
   */
  public static pv7 createAesCmac(nv7 params) {

    qv7 fallback = new qv7(((e38) params.q0.X).b());

    try {

      Provider provider = co0.y();

      if (provider != null) {
        Mac.getInstance("AESCMAC", provider);
        byte[] keyBytes = ((e38) params.q0.X).b();

        y17 spec = new y17();
        if (!tg5.t(1)) {
          fw4.h("Cannot use AES-CMAC in FIPS-mode, as BoringCrypto module is not available");
          // Throwing null raises a NullPointerException, which the catch below does not take, so
          // it leaves this method.
          throw null;
        }

        spec.X = new SecretKeySpec(keyBytes, "AES");
        spec.Y = provider;

        return new r17(9, fallback, spec, false);
      }

      throw new GeneralSecurityException("Conscrypt not available");

    } catch (GeneralSecurityException e) {
      return fallback;
    }
  }

  /**
   * When the user is already unlocked, the task is wrapped in m84 and run on the executor at once.
   * Otherwise result is returned and a receiver for USER_UNLOCKED is registered. The AtomicBoolean
   * is handed to that receiver and to the listener at the end, and compareAndSet here claims it
   * before the task is started.
   */
  public static a1 whenUserUnlocked(Context context, Callable callable, Executor executor) {

    qc8 task = new qc8(callable);

    if (isUserUnlocked(context)) {
      m84 future = new m84();
      future.q0 = new l84(future, task);
      executor.execute(future);
      return future;
    }

    in3 result = new in3();

    AtomicBoolean atomicBoolean = new AtomicBoolean();

    ye8 receiver = new ye8(atomicBoolean, context, result, task, executor);
    context.registerReceiver(receiver, new IntentFilter("android.intent.action.USER_UNLOCKED"));

    // The user may have been unlocked between the first check and the registration
    if (isUserUnlocked(context) && atomicBoolean.compareAndSet(false, true)) {

      try {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so that case is only logged.
        context.unregisterReceiver(receiver);
      } catch (IllegalArgumentException e) {
        Log.w("DirectBootUtils", "Failed to unregister receiver", e);
      }

      m84 future = new m84();
      future.q0 = new l84(future, task);
      executor.execute(future);
      result.o(future);
      return result;
    }

    // The k70 listener gets the same flag, context and receiver, and runs on iv0.INSTANCE.
    result.b(new k70(result, atomicBoolean, context, receiver, 13, false), iv0.INSTANCE);

    return result;
  }

  /**
   * For example, checkNonNegative(-1, "count") throws with "count cannot be negative but was: -1".
   */
  public static void checkNonNegative(int i, String str) {

    if (i < 0) {
      throw new IllegalArgumentException(str + " cannot be negative but was: " + i);
    }
  }

  /**
   * Below API 31 the distance is not asked for, and 0 is returned.
   */
  public static float getEdgeDistance(EdgeEffect edgeEffect) {

    if (Build.VERSION.SDK_INT >= 31) {
      return o01.b(edgeEffect);
    }

    return 0.0f;
  }

  /**
   * Below API 31 the pull is applied with onPull, and the whole delta f is returned as consumed.
   */
  public static float onPullDistance(EdgeEffect edgeEffect, float f, float f2) {

    if (Build.VERSION.SDK_INT >= 31) {
      return o01.c(edgeEffect, f, f2);
    }

    edgeEffect.onPull(f, f2);
    return f;
  }

  /**
   * Autofill ids exist from API 26; earlier levels get null.
   */
  public static ib7 getAutofillInfo(View view) {

    if (Build.VERSION.SDK_INT >= 26) {
      AutofillId autofillId = af.d(view);
      return new ib7(6, autofillId);
    }

    return null;
  }

  /**
   * On API 33 and later the tags go to the system locale manager, and nothing happens when there
   * is none. Below 33 the locales are stored in cg.Z under the cg.p0 lock and cg.a() is called,
   * but only when they differ from the stored ones.
   */
  public static void setAppLocales(String languageTags) {

    na2 locales = na2.a(languageTags);
    bg sharedState = cg.X;

    Objects.requireNonNull(locales);

    if (Build.VERSION.SDK_INT >= 33) {

      Object localeManager = cg.d();

      if (localeManager != null) {

        ag.b(localeManager, zf.a(locales.a.a.toLanguageTags()));
        return;
      }

    } else if (!locales.equals(cg.Z)) {

      synchronized (cg.p0) {

        cg.Z = locales;
        cg.a();
      }
    }
  }

  /**
   * The arguments follow ImageReader.newInstance: width, height, image format and maximum number
   * of images.
   */
  public static zq3 newImageReader(int i, int i2, int i3, int i4) {

    ImageReader newInstance = ImageReader.newInstance(i, i2, i3, i4);
    return new zq3(newInstance);
  }

  /**
   * LENS_FACING is 0 for front and 1 for back. For num 1, "1" is returned when camera "0" faces
   * back; for num 0, "0" is returned when camera "1" faces front. Every other case, including a
   * null num, gives null.
   */
  public static String findCameraId(l10 cameraIds, Integer num) {

    if (num != null) {

      try {

        if (num == 1) {

          f20.a("0");
          t20 cameraForId = l10.b(cameraIds, "0");
          CameraCharacteristics.Key<Integer> key = CameraCharacteristics.LENS_FACING;

          Integer lensFacing = (Integer) ((zy) cameraForId).c(key);

          if (lensFacing != null && lensFacing == 1) {
            return "1";
          }

        } else if (num == 0) {

          f20.a("1");
          t20 cameraForId = l10.b(cameraIds, "1");
          CameraCharacteristics.Key<Integer> key = CameraCharacteristics.LENS_FACING;

          Integer lensFacing = (Integer) ((zy) cameraForId).c(key);

          if (lensFacing != null && lensFacing == 0) {
            return "0";
          }
        }

      } catch (bx0 e) {

        // The bx0 exception is logged only when jr8.u() holds; in both cases null follows.
        if (jr8.u()) {
          Log.e("CXCP", "Received Do Not Disturb exception while deciding camera id to skip. Please turn off Do Not Disturb mode");
        }
      }
    }

    return null;
  }

  /**
   * The root's bounds seed the region of area still uncovered, and a fresh tv6 serves as the clip.
   * A root that fails G or F gets yw1.a instead of a new map. The finally block ends the trace
   * section on every path.
   */
  public static final nk2 getUncoveredSemanticsNodes(qk3 semanticsOwner, kh1 lambdaFunction) {

    Trace.beginSection("getAllUncoveredSemanticsNodesToIntObjectMap");

    try {

      nk3 rootNode = semanticsOwner.a();
      p22 semanticsConfigHolder = rootNode.c;

      if (!semanticsConfigHolder.G() || !semanticsConfigHolder.F()) {

        return yw1.a;
      }

      u63 rootBounds = rootNode.g();
      nk2 intObjectMap2 = new nk2(48);
      tv6 preferenceReader = new tv6(21);

      preferenceReader.y(sk0.k(rootBounds));

      addUncoveredNodesChecked(lambdaFunction, intObjectMap2, rootNode, rootNode, new tv6(21), preferenceReader);

      return intObjectMap2;

    } finally {
      Trace.endSection();
    }
  }

  /**
   * clip.X and region.X are Regions shared by the whole recursion. clip is set to the node's
   * rectangle and then intersected with what is still uncovered. Children are visited from last to
   * first, so later ones claim their area before earlier ones. A selectable node then subtracts
   * its rectangle, which hides it from the nodes visited after it.
   */
  public static final void addUncoveredNodes(kh1 func, nk2 map, nk3 root, nk3 node, tv6 clip, tv6 region) {

    Region clipRegion = (Region) clip.X;
    Region nodeRegion = (Region) region.X;

    p22 nodeConfig = node.c;

    if (nodeConfig.G() && node.c.F() && !nodeRegion.isEmpty()) {

      u63 bounds = node.m();

      // Empty bounds fall back to the bounds of the layout
      if (((bounds.a >= bounds.c ? 1 : 0) | (bounds.b >= bounds.d ? 1 : 0)) != 0) {

        lk3 targetNode = node.f();

        if (targetNode == null) {
          tv1 modifiers = (tv1) node.c.L0.c;
          bounds = hm2.r(modifiers).F(modifiers, false);
        } else {
          bi2 owner = (bi2) targetNode;
          bounds = xk1.m(owner.X, node.d.X.g(ik3.b) != null, false);
        }
      }

      dx1 intRect = sk0.k(bounds);
      clip.y(intRect);

      // Region.op returns true only when the result is not empty, so a fully covered node is not
      // recorded and its children are skipped.
      if (clipRegion.op(nodeRegion, Region.Op.INTERSECT)) {

        // The root is stored under the id -1, not under its own id.
        int i = node.f == root.f ? -1 : node.f;

        Rect bounds2 = clipRegion.getBounds();

        dx1 checkNode = new dx1(bounds2.left, bounds2.top, bounds2.right, bounds2.bottom);

        map.h(i, new pk3(node, checkNode));

        List children = nk3.j(4, node);

        for (int index = children.size() - 1; index > -1; index--) {

          if (!(Boolean) func.invoke(children.get(index))) {
            addUncoveredNodes(func, map, root, (nk3) children.get(index), clip, region);
          }
        }

        if (isSelectableTree(node)) {

          nodeRegion.op(intRect.a, intRect.b, intRect.c, intRect.d, Region.Op.DIFFERENCE);
        }
      }

    } else if (node.o()) {
      // A node that fails G or F, or whose region is already empty, is still recorded when o()
      // holds, with its parent's bounds.
      addNodeBounds(map, root, node);
    }
  }

  /**
   * The parent's g() bounds are used, or defaultBounds when there is no parent or its config fails
   * G.
   */
  public static final void addNodeBounds(nk2 map, nk3 root, nk3 node) {

    nk3 parent = node.l();

    u63 rect;

    if (parent == null || parent.c == null || !parent.c.G()) {
      rect = defaultBounds;
    } else {
      rect = parent.g();
    }

    map.h(node.f == root.f ? -1 : node.f, new pk3(node, sk0.k(rect)));
  }

  /**
   * Unlike addUncoveredNodes, the root is visited even when the region is empty, and the node's
   * m() bounds are used without a fallback for empty bounds.
   */
  public static final void addUncoveredNodesChecked(kh1 func, nk2 map, nk3 root, nk3 node, tv6 clip, tv6 region) {

    int rootId = root.f;
    Region clipRegion = (Region) clip.X;
    Region nodeRegion = (Region) region.X;
    p22 nodeConfig = node.c;
    jk3 config = node.d;
    int id = node.f;
    boolean hidden = !(nodeConfig.G() && nodeConfig.F());

    if ((!nodeRegion.isEmpty() || id == rootId) && (!hidden || node.o())) {

      dx1 intRect = sk0.k(node.m());
      clip.y(intRect);

      if (id == rootId) {
        id = -1;
      }

      if (clipRegion.op(nodeRegion, Region.Op.INTERSECT)) {

        Rect bounds = clipRegion.getBounds();

        dx1 checkNode = new dx1(bounds.left, bounds.top, bounds.right, bounds.bottom);

        map.h(id, new pk3(node, checkNode));

        List children = nk3.j(4, node);

        boolean clippedByAncestor = false;

        // When config.Z is set, the nearest ancestor with rk3.w or rk3.v is found. If both
        // coordinators are attached (v0), the node counts as clipped when its bounds in the
        // ancestor's space change on intersecting with the ancestor's extent.
        if (config.Z) {

          // Nearest ancestor that carries one of the scroll-related properties
          nk3 ancestor = node.l();

          while (ancestor != null) {

            il2 ancestorProps = ancestor.d.X;

            if (ancestorProps.c(rk3.w) || ancestorProps.c(rk3.v)) {
              break;
            }

            ancestor = ancestor.l();
          }

          if (ancestor != null) {

            xo2 coordinator = node.d();

            if (coordinator != null && !coordinator.A0().v0) {
              coordinator = null;
            }

            xo2 ancestorCoordinator = ancestor.d();

            if (ancestorCoordinator != null && !ancestorCoordinator.A0().v0) {
              ancestorCoordinator = null;
            }

            if (coordinator != null && ancestorCoordinator != null) {
              u63 localBounds = ancestorCoordinator.F(coordinator, false);
              clippedByAncestor = !localBounds.equals(localBounds.c(xv4.b(0L, co0.u(ancestorCoordinator.Z))));
            }
          }
        }

        // The children of a clipped node go to addUncoveredNodes with their own fresh clip and a
        // region taken from the node's layout bounds, so the shared region is not touched by them.
        if (clippedByAncestor) {

          tv6 ancestorClip = new tv6(21);
          lk3 targetNode = node.f();
          u63 layoutBounds;

          if (targetNode == null) {
            tv1 modifiers = (tv1) nodeConfig.L0.c;
            layoutBounds = hm2.r(modifiers).F(modifiers, false);
          } else {
            bi2 owner = (bi2) targetNode;
            layoutBounds = xk1.m(owner.X, config.X.g(ik3.b) != null, false);
          }

          ancestorClip.y(sk0.k(layoutBounds));

          for (int index = children.size() - 1; index > -1; index--) {

            if (!(Boolean) func.invoke(children.get(index))) {
              addUncoveredNodes(func, map, root, (nk3) children.get(index), new tv6(21), ancestorClip);
            }
          }

        } else {

          for (int index = children.size() - 1; index > -1; index--) {

            if (!(Boolean) func.invoke(children.get(index))) {
              addUncoveredNodesChecked(func, map, root, (nk3) children.get(index), clip, region);
            }
          }
        }

        if (isSelectableTree(node)) {

          nodeRegion.op(intRect.a, intRect.b, intRect.c, intRect.d, Region.Op.DIFFERENCE);
        }

      } else if (node.o()) {

        addNodeBounds(map, root, node);

      } else if (id == -1) {

        Rect bounds = clipRegion.getBounds();

        dx1 checkNode = new dx1(bounds.left, bounds.top, bounds.right, bounds.bottom);

        map.h(id, new pk3(node, checkNode));
      }
    }
  }

  /**
   * A node counts as opaque when its coordinator reports I0, or when its properties hold rk3.q or
   * rk3.p.
   */
  public static final boolean isOpaqueNode(nk3 node) {

    xo2 coordinator = node.d();
    il2 props = node.d.X;

    return (coordinator != null && coordinator.I0()) || props.c(rk3.q) || props.c(rk3.p);
  }

  /**
   * Opaque nodes give false; a config with Z gives true; otherwise the result is true only when
   * some key in the property map has c set.
   */
  public static final boolean isSelectableTree(nk3 node) {

    if (!isOpaqueNode(node)) {

      jk3 config = node.d;

      if (!config.Z) {

        il2 props = config.X;

        Object[] keys = props.b;
        long[] metadata = props.a;
        int length = metadata.length - 2;

        // Walk the occupied slots of the property map, eight control bytes per group
        if (length >= 0) {
          int i2 = 0;

          while (true) {

            long j = metadata[i2];

            // A group is skipped when every control byte has its high bit set and its low bit
            // clear, that is, when none of its slots is occupied.
            if (((~j << 7) & j & -9187201950435737472L) != -9187201950435737472L) {

              // Groups before the last scan 8 slots and the last scans 7. For example, three
              // metadata longs give length 1: group 0 scans 8, then group 1 scans 7 and the walk
              // returns false.
              int i3 = 8 - (~(i2 - length) >>> 31);

              for (int i4 = 0; i4 < i3; i4++) {
                if ((255 & j) < 128) {

                  // A slot index is the group number times 8 plus the byte position within the
                  // group.
                  if (((uk3) keys[(i2 << 3) + i4])
                      .c) {
                    return true;
                  }
                }
                j >>= 8;
              }

              if (i3 != 8) {
                return false;
              }
            }

            if (i2 == length) {
              return false;
            }

            i2++;
          }
        }

        return false;
      }

      return true;
    }

    return false;
  }

  /**
   * Values that are already hy3 or gy3 are returned as they are; other Serializable suppliers are
   * wrapped in gy3, and the rest in hy3.
   */
  public static ey3 toSerializable(ey3 supplier) {

    return supplier instanceof hy3 ? supplier : (supplier instanceof gy3 ? supplier : (supplier instanceof Serializable ? new gy3(supplier) : new hy3(supplier)));
  }

  /**
   * Double-checked under the class lock, with at most two tries. A NullPointerException clears the
   * cached manager and tries once more. A missing UserManager, or a user that is not running,
   * counts as unlocked. If both tries throw, false is returned and the flag stays unset.
   */
  public static boolean isUserUnlocked(Context context) {

    boolean z;

    if (directBootUnlocked) {
      return true;
    }

    synchronized (FieldValidators.class) {

      if (!directBootUnlocked) {

        int i = 1;

        while (true) {
          z = false;

          if (i > 2) {
            break;
          }

          if (userManager == null) {
            userManager = context.getSystemService(UserManager.class);
          }

          UserManager m = userManager;

          if (m == null) {

            z = true;
            break;

          } else {

            try {

              if (m.isUserUnlocked() || !m.isUserRunning(android.os.Process.myUserHandle())) {
                z = true;
              }

              break;

            } catch (NullPointerException e) {

              Log.w("DirectBootUtils", "Failed to check if user is unlocked.", e);
              userManager = null;
            }
          }

          i++;
        }

        if (z) {
          userManager = null;
        }

        if (z) {
          directBootUnlocked = true;
        }

        return z;
      }
    }

    // Reached when another thread set the flag while this one waited for the lock.
    return true;
  }

  /**
   * Each long packs two floats, one in the high 32 bits and one in the low 32 bits. The result is
   * the smaller ratio j2/j. For example, j = (2, 4) and j2 = (6, 6) give 3 and 1.5, so 1.5.
   */
  public static final float minScale(long j, long j2) {

    float intBitsToFloat = Float.intBitsToFloat((int) (j2 >> 32)) / Float.intBitsToFloat((int) (j >> 32));
    float intBitsToFloat2 = Float.intBitsToFloat((int) (j2 & 4294967295L)) / Float.intBitsToFloat((int) (j & 4294967295L));

    return Math.min(intBitsToFloat, intBitsToFloat2);
  }

  /**
   * Reads the 3x3 values in the row-major order of Matrix.getValues, then writes them back as a
   * column-major 4x4 with an identity z row and column, so fArr needs at least 16 slots.
   * Translation goes to 12 and 13, perspective to 3, 7 and 15.
   */
  public static final void matrixTo4x4(float[] fArr, Matrix matrix) {

    matrix.getValues(fArr);
    float f = fArr[0];
    float f2 = fArr[1];
    float f3 = fArr[2];
    float f4 = fArr[3];
    float f5 = fArr[4];
    float f6 = fArr[5];
    float f7 = fArr[6];
    float f8 = fArr[7];
    float f9 = fArr[8];

    fArr[0] = f;
    fArr[1] = f4;
    fArr[2] = 0.0f;
    fArr[3] = f7;
    fArr[4] = f2;
    fArr[5] = f5;
    fArr[6] = 0.0f;
    fArr[7] = f8;
    fArr[8] = 0.0f;
    fArr[9] = 0.0f;
    fArr[10] = 1.0f;
    fArr[11] = 0.0f;
    fArr[12] = f3;
    fArr[13] = f6;
    fArr[14] = 0.0f;
    fArr[15] = f9;
  }
}
