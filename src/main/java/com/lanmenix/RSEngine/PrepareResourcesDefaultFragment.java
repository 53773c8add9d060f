/*
 * Provides a reusable status screen for resource preparation. A subclass supplies a layout, and
 * createContentView binds its try-again button, progress text and progress bar by resource name.
 * Broadcasts handed to onBroadcastReceived become status updates through setProgress, which posts
 * to the UI thread and sets the text, bar position and try-again visibility together. Status text
 * comes from getLocalizedStatusString, a built-in table keyed by ENUM_STRING_IDS and the device
 * language. Pressing try again looks up the ResourceWizardBase fragment by its tag and asks it to
 * prepare resources again.
 */
package com.lanmenix.RSEngine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

public abstract class PrepareResourcesDefaultFragment extends PrepareResourcesFragmentBase implements View.OnClickListener {

    private static String TAG                = PrepareResourcesDefaultFragment.class.getSimpleName();

    /**
     * Resource ids resolved by name when the view is created; 0 means the name was not found in
     * the app's resources.
     */
    private int    mTryAgainButtonId         = 0;
    private int    mProgressTextId           = 0;
    private int    mProgressBarId            = 0;

    /**
     * Views bound in createContentView. Any of them may stay null if the layout lacks it, and
     * setProgress checks each one before use.
     */
    private Button mTryAgainButton           = null;
    private TextView mProgressText           = null;
    private ProgressBar mProgressBarView     = null;

    public View createContentView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without attaching it to container, and getActivity() must be
        // non-null here because its resources and package name are used to resolve the ids.
        final View ret = inflater.inflate(getContentViewId(), container, false);
        final Resources res             = getActivity().getResources();
        final String packageName        = getActivity().getPackageName();

        try {

            //
            // try to identify "try again" button
            //
            mTryAgainButtonId = res.getIdentifier("btTryAgain", "id", packageName);
            // getIdentifier returns 0 when no id of that name exists in this package, so a layout
            // without btTryAgain is detected here.
            if (mTryAgainButtonId != 0) {

                mTryAgainButton = (Button) ret.findViewById(mTryAgainButtonId);
                mTryAgainButton.setOnClickListener(this);
            }

            // A missing view throws, which skips every lookup after it. The catch only logs, so
            // the view is still returned with the later fields left null; for example, with no
            // btTryAgain, neither tvProgress nor pbProgress is bound.
            if (mTryAgainButtonId == 0 || mTryAgainButton == null)
                throw new Exception("PrepareResourcesView MUST contain Button with btTryAgain identifier!");

            //
            // identify progress text view
            //
            mProgressTextId = res.getIdentifier("tvProgress", "id", packageName);
            if (mProgressTextId != 0)
                mProgressText = (TextView) ret.findViewById(mProgressTextId);

            if (mProgressTextId == 0 || mProgressText == null)
                throw new Exception("PrepareResourcesView MUST contain TextView with tvProgress identifier!");

            //
            // identify progress bar view
            //
            mProgressBarId = res.getIdentifier("pbProgress", "id", packageName);
            if (mProgressBarId != 0)
                mProgressBarView = (ProgressBar) ret.findViewById(mProgressBarId);

            if (mProgressBarId == 0 || mProgressBarView == null)
                throw new Exception("PrepareResourcesView MUST contain ProgressBar with pbProgress identifier!");

        } catch (Exception ex) {

            // The failure is logged rather than rethrown so the screen still appears, and each
            // later setProgress logs again for every view that is still null.
            Log.e(TAG, ex.getMessage());
        }

        return ret;
    }

    protected void onBroadcastReceived (Context context, Intent intent) {

        Bundle bundle = null;

        //
        // handle unpacking broadcast
        //
        bundle = PrepareResourcesHelper.getUnpackingProgressBundle(intent);
        // The three checks are independent and run in the order unpacking, failed, erasing. Every
        // helper that yields a non-null bundle triggers its own setProgress call, so a later match
        // would overwrite an earlier status.
        if (bundle != null) {

            // The fraction is scaled by setProgress, e.g. 0.25 shows as 25 on the bar.
            float prg = bundle.getFloat(PrepareResourcesHelper.UP_PROGRESS_ID);
            setProgress(ENUM_STRING_IDS.STRING_RWIZ_UNPACKING_RESOURCES, prg, false);
        }

        //
        // handle failed broadcast
        //
        bundle = PrepareResourcesHelper.getFailedBundle(intent);
        if (bundle != null) {

            String err = bundle.getString(PrepareResourcesHelper.F_ERROR_REASON_ID);
            // With no reason, the plain failure text is shown; otherwise the reason follows on a
            // new line in parentheses. For example, an English locale with reason disk full gives
            // Failed to load all resources, a line break, then (disk full). Both forms reset the
            // bar to 0 and show try again.
            if (err == null)
                setProgress (getLocalizedStatusString(ENUM_STRING_IDS.STRING_RWIZ_FAILED), 0, true);

            else
                setProgress (getLocalizedStatusString(ENUM_STRING_IDS.STRING_RWIZ_FAILED) + "\r\n(" + err + ")", 0, true);
        }

        //
        // handle erasing broadcast
        //
        bundle = PrepareResourcesHelper.getErasingProgressBundle(intent);
        if (bundle != null) {

            String dir = bundle.getString(PrepareResourcesHelper.EP_DIRECTORY_ID);
            // The directory being erased is appended in parentheses; the bar is reset to 0 and try
            // again stays hidden.
            setProgress(getLocalizedStatusString(ENUM_STRING_IDS.STRING_RWIZ_ERASING_OLD_RESOURCES) + " (" + dir + ")", 0, false);
        }
    }

    @Override
    public void onClick (View v) {

        // Only the bound try-again button triggers a retry, and a null activity means the fragment
        // is detached, so the click is ignored.
        if (v == mTryAgainButton) {

            FragmentActivity fa = getActivity();
            if (fa != null) {

                FragmentManager fm = fa.getSupportFragmentManager();
                // The wizard is found by FRAGMENT_TAG in the support fragment manager, so it must
                // have been added under that tag for the retry to reach PrepareResources.
                ResourceWizardBase rwiz = (ResourceWizardBase) fm.findFragmentByTag(ResourceWizardBase.FRAGMENT_TAG);
                rwiz.PrepareResources ();
            }
        }
    }

    /**
     * Resolves the enum to localized text and delegates to the String overload.
     */
    protected void setProgress (final ENUM_STRING_IDS idStatusText, final float progress, final boolean tryAgain) {

        setProgress (getLocalizedStatusString(idStatusText), progress, tryAgain);
    }

    protected void setProgress (final String statusText, final float progress, final boolean tryAgain) {

        // Updates arrive from broadcast handling, while views may only be touched on the UI
        // thread, so the work is posted with runOnUiThread. With no activity, the fragment is
        // detached and the update is dropped.
        Activity activity = getActivity ();
        if (activity != null) {

            activity.runOnUiThread (new Runnable () {

                @Override
                public void run () {

                    if (mProgressText != null)
                        mProgressText.setText(statusText);

                    else
                        Log.e(TAG, "TextView with id=tvProgress not found in PrepareResourcesView");

                    // progress is a fraction multiplied by 100 and truncated, e.g. 0.999 becomes
                    // 99 and 1.0 becomes 100.
                    if (mProgressBarView != null)
                        mProgressBarView.setProgress((int) (progress * 100.0f));

                    else
                        Log.e(TAG, "ProgressBar with id=pbProgress not found in PrepareResourcesView");

                    // INVISIBLE rather than GONE keeps the button's space in the layout, so the
                    // other views do not shift when it appears.
                    if (mTryAgainButton != null)
                        mTryAgainButton.setVisibility(tryAgain ? View.VISIBLE : View.INVISIBLE);

                    else
                        Log.e(TAG, "Button with id=btTryAgain not found in PrepareResourcesView");
                }
            });
        }
    }

    /**
     * Layout resource inflated by createContentView; it needs views with the ids btTryAgain,
     * tvProgress and pbProgress for every part of an update to show.
     */
    public abstract int getContentViewId ();

    /**
     * Keys for the texts of getLocalizedStatusString; every language branch there has a case for
     * each constant.
     */
    public enum ENUM_STRING_IDS {

        STRING_RWIZ_START,
        STRING_RWIZ_UNPACKING_RESOURCES,
        STRING_RWIZ_ERASING_OLD_RESOURCES,
        STRING_RWIZ_FAILED,
        STRING_RWIZ_RESOURCES_READY,
        STRING_RWIZ_DOWNLOAD_START,
        /**
         * Its texts hold two %d placeholders, so it is formatted with two integers, e.g. 12 and 40
         * give Downloading.. (12 of 40 Mb) in English.
         */
        STRING_RWIZ_DOWNLOAD_PROGRESS_FORMAT,
        STRING_RWIZ_TRY_AGAIN
    }

    protected String getLocalizedStatusString (ENUM_STRING_IDS idStatusText) {

        // Only the language part of the default locale is matched, so region variants such as
        // de-AT and de-DE get the same German text. Both cn and zh select Chinese, and any other
        // language, including a null one, gets English.
        String lang = Locale.getDefault().getLanguage();
        if (lang != null && lang.equals("de")) {

            switch (idStatusText) {

                case STRING_RWIZ_START:                         return "Initialisierung..";
                case STRING_RWIZ_UNPACKING_RESOURCES:           return "Ressourcen werden entpackt..";
                case STRING_RWIZ_ERASING_OLD_RESOURCES:         return "Löschen nicht verwendeter Ressourcen..";
                case STRING_RWIZ_FAILED:                        return "Es konnten nicht alle Ressourcen geladen werden";
                case STRING_RWIZ_RESOURCES_READY:               return "Ressourcen wurden geladen";
                case STRING_RWIZ_DOWNLOAD_START:                return "Download starten";
                case STRING_RWIZ_DOWNLOAD_PROGRESS_FORMAT:      return "Download läuft (%d / %d Mb)";
                case STRING_RWIZ_TRY_AGAIN:                     return "Noch mal";
            }

        } else if (lang != null && lang.equals("es")) {

            switch (idStatusText) {

                case STRING_RWIZ_START:                         return "Inicialización..";
                case STRING_RWIZ_UNPACKING_RESOURCES:           return "Abriendo recursos..";
                case STRING_RWIZ_ERASING_OLD_RESOURCES:         return "Borrando recursos sin utilizar..";
                case STRING_RWIZ_FAILED:                        return "Error al cargar todos los recursos";
                case STRING_RWIZ_RESOURCES_READY:               return "Recursos cargados";
                case STRING_RWIZ_DOWNLOAD_START:                return "Iniciando descarga";
                case STRING_RWIZ_DOWNLOAD_PROGRESS_FORMAT:      return "Descargando.. (%d / %d Mb)";
                case STRING_RWIZ_TRY_AGAIN:                     return "Inténtalo de nuevo";
            }

        } else if (lang != null && lang.equals("fr")) {

            switch (idStatusText) {

                case STRING_RWIZ_START:                         return "Initialisation..";
                case STRING_RWIZ_UNPACKING_RESOURCES:           return "Décompression des ressources..";
                case STRING_RWIZ_ERASING_OLD_RESOURCES:         return "Suppression des ressources inutilisées..";
                case STRING_RWIZ_FAILED:                        return "Impossible de charger l'ensemble des ressources";
                case STRING_RWIZ_RESOURCES_READY:               return "Ressources chargées";
                case STRING_RWIZ_DOWNLOAD_START:                return "Commencer le téléchargement";
                case STRING_RWIZ_DOWNLOAD_PROGRESS_FORMAT:      return "Téléchargement.. (%d of %d Mb)";
                case STRING_RWIZ_TRY_AGAIN:                     return "Réessayer";
            }

        } else if (lang != null && lang.equals("it")) {

            switch (idStatusText) {

                case STRING_RWIZ_START:                         return "Inizializzazione..";
                case STRING_RWIZ_UNPACKING_RESOURCES:           return "Spacchettamento delle risorse..";
                case STRING_RWIZ_ERASING_OLD_RESOURCES:         return "Eliminazione risorse non usate..";
                case STRING_RWIZ_FAILED:                        return "Impossibile caricare tutte le risorse";
                case STRING_RWIZ_RESOURCES_READY:               return "Risorse caricate";
                case STRING_RWIZ_DOWNLOAD_START:                return "Scaricamento avviato";
                case STRING_RWIZ_DOWNLOAD_PROGRESS_FORMAT:      return "Scaricamento in corso.. (%d / %d Mb)";
                case STRING_RWIZ_TRY_AGAIN:                     return "Prova di nuovo";
            }

        } else if (lang != null && lang.equals("ja")) {

            switch (idStatusText) {

                case STRING_RWIZ_START:                         return "初期化..";
                case STRING_RWIZ_UNPACKING_RESOURCES:           return "リソースを解凍します・・・";
                case STRING_RWIZ_ERASING_OLD_RESOURCES:         return "未使用のリソースを削除する..";
                case STRING_RWIZ_FAILED:                        return "全てのリソースはロードできませんでした";
                case STRING_RWIZ_RESOURCES_READY:               return "リソースがロードされました";
                case STRING_RWIZ_DOWNLOAD_START:                return "ダウンロードを開始します";
                case STRING_RWIZ_DOWNLOAD_PROGRESS_FORMAT:      return "ダウンロード中・・・ (%d of %d Mb)";
                case STRING_RWIZ_TRY_AGAIN:                     return "やり直す";
            }

        } else if (lang != null && lang.equals("ru")) {

            switch (idStatusText) {

                case STRING_RWIZ_START:                         return "Инициализация..";
                case STRING_RWIZ_UNPACKING_RESOURCES:           return "Распаковка ресурсов..";
                case STRING_RWIZ_ERASING_OLD_RESOURCES:         return "Удаление неиспользуемых ресурсов..";
                case STRING_RWIZ_FAILED:                        return "Не удалось подготовить ресурсы";
                case STRING_RWIZ_RESOURCES_READY:               return "Ресурсы подготовлены";
                case STRING_RWIZ_DOWNLOAD_START:                return "Начало загрузки";
                case STRING_RWIZ_DOWNLOAD_PROGRESS_FORMAT:      return "Загрузка ресурсов.. (%d / %d Мб)";
                case STRING_RWIZ_TRY_AGAIN:                     return "Попробовать еще раз";
            }

        } else if (lang != null && (lang.equals("cn") || lang.equals("zh"))) {

            switch (idStatusText) {

                case STRING_RWIZ_START:                         return "初始化中..";
                case STRING_RWIZ_UNPACKING_RESOURCES:           return "正在解压资源文件..";
                case STRING_RWIZ_ERASING_OLD_RESOURCES:         return "正在删除未使用的资源文件";
                case STRING_RWIZ_FAILED:                        return "加载资源文件出错";
                case STRING_RWIZ_RESOURCES_READY:               return "加载完的资源文件";
                case STRING_RWIZ_DOWNLOAD_START:                return "开始下载";
                case STRING_RWIZ_DOWNLOAD_PROGRESS_FORMAT:      return "正在下载中.. (%d / %d MB)";
                case STRING_RWIZ_TRY_AGAIN:                     return "再试一遍";
            }

        } else {

            switch (idStatusText) {

                case STRING_RWIZ_START:                         return "Initialization..";
                case STRING_RWIZ_UNPACKING_RESOURCES:           return "Unpacking resources..";
                case STRING_RWIZ_ERASING_OLD_RESOURCES:         return "Deleting unused resources..";
                case STRING_RWIZ_FAILED:                        return "Failed to load all resources";
                case STRING_RWIZ_RESOURCES_READY:               return "Resources loaded";
                case STRING_RWIZ_DOWNLOAD_START:                return "Starting download";
                case STRING_RWIZ_DOWNLOAD_PROGRESS_FORMAT:      return "Downloading.. (%d of %d Mb)";
                case STRING_RWIZ_TRY_AGAIN:                     return "Try again";
            }
        }

        // Every branch returns for all eight constants, so this is reached only if a constant is
        // added to ENUM_STRING_IDS without a matching case in that branch.
        return "??";
    }
}
