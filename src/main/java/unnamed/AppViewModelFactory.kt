/*
 * Builds ViewModel instances by reflection, passing an Application to the constructor when the
 * requested class is an AndroidViewModel subtype. The Application comes from the constructor or,
 * when that is null, from the CreationExtras under APPLICATION_KEY. Both create paths end in
 * createWithApplication, and any class that is not an AndroidViewModel goes to the base factory's
 * createWithoutExtras.
 */
package unnamed

import android.app.Application
import java.lang.reflect.InvocationTargetException

public class AppViewModelFactory(application: Application?) :
    ViewModelFactoryBase(15) {
    @JvmField
    val application: Application?

    init {
        this.application = application
    }

    /**
     * An application given to the constructor wins and the extras are ignored. Otherwise the
     * extras must supply one for AndroidViewModel classes.
     */
    override fun createWithExtras(modelClass: Class<*>, extras: CreationExtras): ViewModel {
        if (application != null) {
            return createWithoutExtras(modelClass)
        } else {
            val app = extras.get(APPLICATION_KEY) as Application?
            if (app != null) {
                return createWithApplication(modelClass, app)
            } else {
                if (AndroidViewModel::class.java.isAssignableFrom(modelClass)) {
                    throw IllegalArgumentException("CreationExtras must have an application by `APPLICATION_KEY`")
                }

                return super.createWithoutExtras(modelClass)
            }
        }
    }

    /**
     * Works only when the factory was built with a non-null application. A factory built with null
     * must be called through createWithExtras.
     */
    override fun createWithoutExtras(modelClass: Class<*>): ViewModel {
        if (application == null) {
            throw UnsupportedOperationException(
                "AndroidViewModelFactory constructed " +
                        "with empty constructor works only with " +
                        "create(modelClass: Class<T>, extras: CreationExtras)."
            )
        }
        return createWithApplication(modelClass, application)
    }

    fun createWithApplication(modelClass: Class<*>, app: Application): ViewModel {
        if (AndroidViewModel::class.java.isAssignableFrom(modelClass)) {
            try {
                // Needs a public constructor that takes exactly one Application. Each reflective
                // failure is rethrown as a RuntimeException that wraps the cause.
                return modelClass.getConstructor(Application::class.java).newInstance(app) as ViewModel
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }

        return super.createWithoutExtras(modelClass)
    }

    companion object {
        @JvmField
        public var instance: AppViewModelFactory? = null
        @JvmField
        public val APPLICATION_KEY: ApplicationKey = ApplicationKey(15)
    }
}
