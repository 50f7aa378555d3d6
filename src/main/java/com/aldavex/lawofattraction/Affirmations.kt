/*
 * Drives a screen where the user picks affirmation groups, builds a shuffled deck of cards from
 * them and swipes through it, liking cards, choosing a card background and adding AI-generated
 * groups. onViewCreated loads the background list, restores the saved background, wires every
 * control and lists the predefined and personal groups. onShowDeckClick then gathers cards from
 * whichever sections are open, giving each card a background from pickBackground, and showDeck
 * hands the deck to the swipe view. Each swipe removes the top card, advances the unlock counter
 * in MenuFragment and refreshes the heart for the next card. Liked ids live in
 * MainActivity.likedAffirms and are saved as one string, so they outlive this view. The AI path
 * runs from the generate chip through a premium check to a background HTTP request, whose reply
 * becomes a new personal group saved under the "ai" key.
 */
package com.aldavex.lawofattraction

import adapters.BackgroundAdapter
import adapters.GroupAdapter
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.SwipeCardsBinding
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.google.gson.annotations.SerializedName
import com.lorentzos.flingswipe.SwipeFlingAdapterView
import java.util.Collections
import java.util.Locale
import java.util.UUID
import net.HttpResponse
import org.json.JSONObject

class Affirmations : Fragment() {

    /**
     * Representa una tarjeta individual mostrada en la interfaz.
     */
    class Card(
        val id: String = "",
        val text: String = "",
        val background: Background? = null,
        var isSelected: Boolean = false
    )

    /**
     * Representa un grupo de tarjetas (afirmaciones).
     */
    class AffirmationGroup(
        @SerializedName("id") public val id: String = "",
        @SerializedName("title") public val title: String = "",
        @SerializedName("color") public val color: String = "",
        @SerializedName("affirms") public val affirms: ArrayList<Affirmation> = ArrayList(),
        @SerializedName("sel") var sel: Boolean? = false
    )

    /**
     * Representa el estilo visual de fondo de las tarjetas.
     */
    class Background(
        val key: String = "",
        val label: String = "",
        val textColor: String = "",
        val imageUrl: String = "",
        val startColor: String = "",
        val endColor: String = ""
    )

    /**
     * Representa una afirmación individual dentro de un grupo.
     */
    class Affirmation(
        @SerializedName("id") public val id: String,
        @SerializedName("catid") public val catid: String,
        @SerializedName("text") public val text: String
    )

    /**
     * Set in onCreateView and nulled in onDestroyView. The binding getter's !! throws whenever no
     * view exists, so code that can run after the view is gone checks _binding directly, as
     * onAiManifestReceived does.
     */
    private var _binding: SwipeCardsBinding? = null
    internal val binding get() = _binding!!

    /**
     * Open flags for the predefined, personal and favourites sections. The three toggle handlers
     * flip them, and onShowDeckClick reads them to choose which sources feed the deck.
     */
    private var predefinedOpen = false
    private var personalOpen = false
    private var favoritesOpen = false

    /**
     * Top card the heart button acts on, set by showDeck and after every swipe. onLikeClick
     * dereferences it with !!, so a deck must have been shown before the heart is tapped.
     */
    private var currentCard: Card? = null

    /**
     * The chosen preset or fixed entry. pickBackground dereferences it with !!, and onViewCreated
     * always assigns it, falling back to the first list entry when nothing matches.
     */
    private var selectedBackground: Background? = null
    /**
     * Filled by loadBackgrounds on each view creation and cleared in onDestroyView, so entries do
     * not pile up across views. The picker adapter is handed this same list.
     */
    private val backgrounds = ArrayList<Background>()
    private var backgroundsLoaded = false
    /**
     * True right after an AI group has been added. The next deck shown then skips
     * activity.onDeckShown once and clears the flag.
     */
    private var aiPending = false

    /**
     * These lists and listeners live in the companion object, so every instance of this fragment
     * shares them and the lists outlive view recreation. backgroundListener and cardListener are
     * reassigned by the most recent view and cleared when it is destroyed.
     */
    companion object {
        var backgroundListener: ((Background) -> Unit)? = null
            private set
        var cardListener: ((String) -> Unit)? = null
            private set
        var callback: ((Any?, Any?) -> Unit)? = null

        val personalGroups = ArrayList<AffirmationGroup>()
        val predefinedGroups = ArrayList<AffirmationGroup>()
    }

    /**
     * Cards of the current swipe session. CardAdapter receives this same list, so removeAt(0)
     * followed by notifyDataSetChanged advances the visible stack.
     */
    val deck = ArrayList<Card>()

    /**
     * Actualiza el icono de marca de verificación (check) asociado a una sección del menú.
     */
    private fun updateCheckIcon(view: View, isExpanded: Boolean) {
        // Both views are found by tag inside the given section header, so each header layout needs
        // children tagged "check" and "back". A missing tag gives null, and the calls below then
        // throw.
        val checkLottieAnimation = view.findViewWithTag<LottieAnimationView>("check")
        val checkLottieBackground = view.findViewWithTag<View>("back")

        // Expanding and collapsing play different frame ranges of the same animation at double
        // speed, and swap the rounded or dark background behind the check.
        if (isExpanded) {
            checkLottieAnimation.setAnimation(R.raw.done)
            checkLottieAnimation.setMinAndMaxFrame(20, 63)
            checkLottieAnimation.setSpeed(2f)
            checkLottieAnimation.playAnimation()
            checkLottieBackground.setBackgroundResource(R.drawable.btn_rounds)
        } else {
            checkLottieAnimation.setAnimation(R.raw.done)
            checkLottieAnimation.setMinAndMaxFrame(95, 178)
            checkLottieAnimation.setSpeed(2f)
            checkLottieAnimation.playAnimation()
            checkLottieBackground.setBackgroundResource(R.drawable.background_dark)
        }
    }

    /**
     * Actualiza el icono de favorito (like) según la presencia en la lista de favoritos.
     */
    private fun updateLikeIcon() {
        // Reads deck[0], so the deck must not be empty. A liked top card is marked selected, and
        // the heart is pinned to a single frame without playing.
        if (MainActivity.likedAffirms.contains(deck[0].id)) {
            deck[0].isSelected = true
            binding.swipeAnimation.setAnimation(R.raw.heart)
            binding.swipeAnimation.setMinAndMaxFrame(48, 48)
            binding.swipeAnimation.setFrame(48)
        } else {
            // The reset only happens when the heart is off frame 0. If it already shows frame 0,
            // isSelected is left as it is.
            if (binding.swipeAnimation.getFrame() != 0) {
                deck[0].isSelected = false
                binding.swipeAnimation.setAnimation(R.raw.heart)
                binding.swipeAnimation.setMinAndMaxFrame(0, 0)
                binding.swipeAnimation.setFrame(0)
            }
        }
    }

    /**
     * Actualiza el panel de tareas al incrementar el contador de afirmaciones.
     */
    private fun updateUnlockProgress() {
        // The counter only advances while goals exist. With goals null, the swipe still hides the
        // tutorial animation below.
        if (MenuFragment.goals != null) {
            MenuFragment.lastProgress++

            val sectionToUnlock = MenuFragment.menuItems.firstOrNull { it.key == "aff" }

            // Example: with goals.count 10 and lastProgress 9 before the swipe, the counter
            // becomes 10, 10 >= 10 holds, and the unlock alert appears. Once the goal is reached,
            // a menu list without the "aff" key makes sectionToUnlock!! throw.
            if (MenuFragment.lastProgress >= MenuFragment.goals!!.count!!) {
                // The checked flag makes the unlock alert fire only once, on the first swipe
                // that reaches the goal.
                if (!sectionToUnlock!!.checked) {
                    sectionToUnlock.checked = true
                    val alertTitle = getString(R.string.bravo)
                    (activity as MainActivity).showUnlockAlert("<b>$alertTitle</b> ${sectionToUnlock.label}", sectionToUnlock.key!!)
                }
            }
        }
        // Hides the looping swipe hint that showDeck may start, so the hint disappears on the
        // first swipe.
        binding.confettiAnimation.setVisibility(View.GONE)
    }

    /**
     * Carga la lista de fondos (colores, gradientes, imágenes) disponibles para las tarjetas.
     * Añade cada fondo a la lista 'backgrounds'.
     * Define presets para selección automática ("auto", "allrandom") y aleatorios ("random1", "random2").
     */
    private fun loadBackgrounds() {
        // The first four entries are the presets, matched by key in pickBackground and
        // applyBackground. The first, "auto", is also the default onViewCreated falls back to.
        // Each preset carries its own colours or image, so applyBackground can draw it like a
        // fixed entry.
        backgrounds.add(Background(
            "auto",
            getString(R.string.automatic),
            "#FFFFFF",
            "",
            "#FF5733",
            "#FFC300"))
        backgrounds.add(Background(
            "random1",
            getString(R.string.onlycolors),
            "#FFFFFF",
            "",
            "#5733FF",
            "#33A1FF"))
        backgrounds.add(Background(
            "random2",
            getString(R.string.onlyimages),
            "#FFFFFF",
            "https://www.content.example/wicca/static/angelnum/f6.jpg"))
        backgrounds.add(Background(
            "allrandom",
            getString(R.string.allrandom),
            "#FFFFFF",
            "",
            "#FC466B",
            "#3F5EFB"))
        // Fixed entries follow. Those with two colours become gradients. Those with only an image
        // have an empty startColor and form the image pool that pickBackground filters on.
        backgrounds.add(Background("1", "", "#FFFFFF", "", "#FF5733", "#C70039"))
        backgrounds.add(Background("2", "", "#FFFFFF", "", "#FFC300", "#FF5733"))
        backgrounds.add(Background("3", "", "#FFFFFF", "", "#33FF57", "#33FFD7"))
        backgrounds.add(Background("4", "", "#FFFFFF", "", "#5733FF", "#33A1FF"))
        backgrounds.add(Background("5", "", "#FFFFFF", "", "#FF33A1", "#FF3380"))
        backgrounds.add(Background("6", "", "#FFFFFF", "", "#33FFDA", "#3380FF"))
        backgrounds.add(Background("7", "", "#FFFFFF", "", "#A133FF", "#5733FF"))
        backgrounds.add(Background("8", "", "#FFFFFF", "", "#33FFB5", "#33FF80"))
        backgrounds.add(Background("9", "", "#FFFFFF", "", "#FF5733", "#FFC300"))
        backgrounds.add(Background("10", "", "#FFFFFF", "https://www.content.example/wicca/static/angelnum/f5.jpg"))
        backgrounds.add(Background("11", "", "#FFFFFF", "https://www.content.example/wicca/static/angelnum/f6.jpg"))
        backgrounds.add(Background("12", "", "#FFFFFF", "https://www.content.example/wicca/static/angelnum/f7.jpg"))
        backgrounds.add(Background("14", "", "#FFFFFF", "https://www.content.example/wicca/static/angelnum/f10.jpg"))
        backgrounds.add(Background("15", "", "#FFFFFF", "https://www.content.example/wicca/static/angelnum/f11.jpg"))
        backgrounds.add(Background("17", "", "#FFFFFF", "https://www.content.example/wicca/static/angelnum/f14.jpg"))
        backgrounds.add(Background("18", "", "#FFFFFF", "https://www.content.example/wicca/static/angelnum/f15.jpg"))
        backgrounds.add(Background("19", "", "#FFFFFF", "https://www.content.example/wicca/static/angelnum/f16.jpg"))
        backgrounds.add(Background("20", "", "#FFFFFF", "https://www.content.example/wicca/static/angelnum/f17.jpg"))
        backgrounds.add(Background("21", "", "#FFFFFF", "https://www.content.example/wicca/static/angelnum/f18.jpg"))
        backgrounds.add(Background("24", "", "#FFFFFF", "https://www.content.example/wicca/static/angelnum/f21.jpg"))
        backgrounds.add(Background("25", "", "#FFFFFF", "https://www.content.example/wicca/static/angelnum/f22.jpg"))
        backgrounds.add(Background("26", "", "#FFFFFF", "https://www.content.example/wicca/static/angelnum/f24.jpg"))
        backgrounds.add(Background("27", "", "#FFFFFF", "https://www.content.example/wicca/static/angelnum/f25.jpg"))
        backgrounds.add(Background("28", "", "#FFFFFF", "https://www.content.example/wicca/static/angelnum/f26.jpg"))
        backgrounds.add(Background("29", "", "#FFFFFF", "https://www.content.example/wicca/static/angelnum/f27.jpg"))
        backgrounds.add(Background("30", "", "#FFFFFF", "https://www.content.example/wicca/static/angelnum/f28.jpg"))
    }

    /**
     * Selecciona un fondo para una tarjeta basado en 'selectedBackground'.
     * "auto": Intenta buscar un fondo específico por 'catid', si no, elige una imagen aleatoria.
     * "random1": Elige un fondo aleatorio que solo tenga gradiente.
     * "random2": Elige un fondo aleatorio que solo tenga imagen.
     * "allrandom": Elige un fondo completamente aleatorio.
     * Por defecto: Devuelve 'selectedBackground'.
     */
    private fun pickBackground(catid: String?): Background =
        if (selectedBackground!!.key == "auto") {
            if (catid != null) {
                // Maps a category id to a gradient key; for example, catid "3" gives key "6".
                // Every mapped key exists in loadBackgrounds, so first() finds a match. If a key
                // were missing, first() would throw rather than return null.
                val item = when (catid) {
                    "1" -> "5"
                    "2" -> "8"
                    "3" -> "6"
                    "4" -> "3"
                    "5" -> "2"
                    "6" -> "8"
                    "7" -> "3"
                    "8" -> "7"
                    "9" -> "4"
                    "10" -> "6"
                    "11" -> "3"
                    "12" -> "4"
                    "13" -> "9"
                    "14" -> "8"
                    else -> null
                }
                // The elvis branch runs only when catid has no mapping. Such cards get a random
                // image entry, or any entry if no image entry exists.
                item?.let { backgrounds.first { it.key == item } }
                    ?: if (backgrounds.filter { it.startColor.isEmpty() }.isNotEmpty()) {
                        backgrounds.filter { it.startColor.isEmpty() }.random()
                    } else backgrounds.random()
            } else {
                if (backgrounds.filter { it.startColor.isEmpty() }.isNotEmpty()) {
                    backgrounds.filter { it.startColor.isEmpty() }.random()
                } else backgrounds.random()
            }
        } else {
            // "random1" pools entries with no image URL, that is gradients. "random2" pools
            // entries with no start colour, that is images. Each falls back to the full list if
            // its pool is empty.
            if (selectedBackground!!.key == "random1") {
                if (backgrounds.filter { it.imageUrl.isEmpty() }.isNotEmpty()) {
                    backgrounds.filter { it.imageUrl.isEmpty() }.random()
                } else backgrounds.random()
            } else {
                if (selectedBackground!!.key == "random2") {
                    if (backgrounds.filter { it.startColor.isEmpty() }.isNotEmpty()) {
                        backgrounds.filter { it.startColor.isEmpty() }.random()
                    } else backgrounds.random()
                } else {
                    if (selectedBackground!!.key == "allrandom") {
                        backgrounds.random()
                    } else {
                        // Any other key is a fixed entry, which is returned unchanged for every
                        // card.
                        try {
                            selectedBackground!!
                        } catch (e1: Exception) {
                            backgrounds.random()
                        }
                    }
                }
            }
        }

    /**
     * Configura los pasos del tutorial en la interfaz.
     * Aplica el fondo de desenfoque y lanza la secuencia de pasos.
     */
    private fun setupTutorialSteps(m: Affirmations, activity: MainActivity) {
        // blurView.post queues startTutorial on the UI thread's message queue, so it runs after
        // the blur view has been set up.
        m.binding.blurView.setup(m.requireActivity(), m.binding.blurView, MainActivity.blurRadius, MainActivity.blurOverlayColor)
        m.binding.blurView.post { startTutorial(m, activity) }
    }

    /**
     * Muestra el tutorial y enlaza los botones que cambian de paso.
     */
    private fun startTutorial(m: Affirmations, activity: MainActivity) {
        m.binding.blurView.setVisibility(View.VISIBLE)
        m.binding.blurView.startAnimation(AnimationUtils.loadAnimation(m.requireContext(), R.anim.fade_in))
        m.binding.toolbarLayout.setVisibility(View.VISIBLE)
        m.binding.buttonBar.setVisibility(View.GONE)

        // Both click listeners capture step, so the two buttons share one counter: backIcon moves
        // forward and downIcon moves back. The counter starts at 0, with the step 0 layout already
        // set above.
        var step = 0
        m.binding.downIcon.setOnClickListener {
            step--
            updateTutorialStep(m, step, activity)
        }
        m.binding.backIcon.setOnClickListener {
            step++
            updateTutorialStep(m, step, activity)
        }
    }

    /**
     * Actualiza la UI del tutorial para mostrar el paso actual.
     */
    private fun updateTutorialStep(m: Affirmations, step: Int, activity: MainActivity) {
        m.binding.toolbarLayout.clearAnimation()
        m.binding.buttonBar.clearAnimation()

        // Only steps 0, 1 and 2 change the UI. Any other value only clears the running animations.
        if (step == 0) {
            m.binding.downIcon.alpha = 0.5f
            m.binding.downIcon.isEnabled = false
            m.binding.rightIcon.setImageResource(R.drawable.banner)
            m.binding.avatarImage.setImageResource(R.drawable.squarebutton)
            m.binding.toolbarLayout.setVisibility(View.VISIBLE)
            m.binding.toolbarLayout.startAnimation(AnimationUtils.loadAnimation(m.requireContext(), R.anim.fade_in))
            m.binding.buttonBar.setVisibility(View.GONE)
        } else if (step == 1) {
            m.binding.downIcon.alpha = 1f
            m.binding.downIcon.isEnabled = true
            m.binding.rightIcon.setImageResource(R.drawable.banner)
            m.binding.avatarImage.setImageResource(R.drawable.banner)
            m.binding.toolbarLayout.setVisibility(View.GONE)
            m.binding.buttonBar.setVisibility(View.VISIBLE)
            m.binding.buttonBar.startAnimation(AnimationUtils.loadAnimation(m.requireContext(), R.anim.fade_in))
            // During step 1 both buttons stay disabled until revealFourthHint turns them back on
            // eight seconds later.
            m.binding.downIcon.alpha = 0.5f
            m.binding.downIcon.isEnabled = false
            m.binding.backIcon.alpha = 0.5f
            m.binding.backIcon.isEnabled = false

            m.binding.distanceText.setVisibility(View.INVISIBLE)
            m.binding.bioText.setVisibility(View.INVISIBLE)
            m.binding.tagText.setVisibility(View.INVISIBLE)
            m.binding.priceText.setVisibility(View.INVISIBLE)
            m.binding.timeText.setVisibility(View.INVISIBLE)

            val fade = AnimationUtils.loadAnimation(m.requireContext(), R.anim.fade_in)
            fade.setDuration(2000)
            m.binding.distanceText.startAnimation(fade)
            m.binding.distanceText.setVisibility(View.VISIBLE)
            // The hints appear in sequence: distanceText at once, then one more every two seconds
            // up to eight seconds, each fading in over two seconds.
            Handler().postDelayed({ revealFirstHint(m) }, 2000L)
            Handler().postDelayed({ revealSecondHint(m) }, 4000L)
            Handler().postDelayed({ revealThirdHint(m) }, 6000L)
            Handler().postDelayed({ revealFourthHint(m) }, 8000L)
        } else if (step == 2) {
            m.binding.blurView.setVisibility(View.GONE)
            // Stores 1 under tutoAffirm, so the -1 check in onViewCreated fails and the tutorial
            // is not shown again.
            activity.putFloatPreference(1f, "tutoAffirm")
        }
    }

    /**
     * Revela el primer campo de texto informativo durante el tutorial.
     */
    private fun revealFirstHint(m: Affirmations) {
        // This runs from a delayed handler. If the fragment has lost its context or its view,
        // requireContext or binding throws, and the catch turns the callback into a no-op. The
        // other reveal methods work the same way.
        try {
            val fade = AnimationUtils.loadAnimation(m.requireContext(), R.anim.fade_in)
            fade.setDuration(2000)
            m.binding.bioText.startAnimation(fade)
            m.binding.bioText.setVisibility(View.VISIBLE)
        } catch (e1: Exception) {
        }
    }

    /**
     * Revela el segundo campo de texto informativo durante el tutorial.
     */
    private fun revealSecondHint(m: Affirmations) {
        try {
            val fade = AnimationUtils.loadAnimation(m.requireContext(), R.anim.fade_in)
            fade.setDuration(2000)
            m.binding.tagText.startAnimation(fade)
            m.binding.tagText.setVisibility(View.VISIBLE)
        } catch (e1: Exception) {
        }
    }

    /**
     * Revela el tercer campo de texto informativo durante el tutorial.
     */
    private fun revealThirdHint(m: Affirmations) {
        try {
            val fade = AnimationUtils.loadAnimation(m.requireContext(), R.anim.fade_in)
            fade.setDuration(2000)
            m.binding.priceText.startAnimation(fade)
            m.binding.priceText.setVisibility(View.VISIBLE)
        } catch (e1: Exception) {
        }
    }

    /**
     * Revela el cuarto campo de texto informativo durante el tutorial.
     * Habilita los botones de navegación "back" y "down".
     */
    private fun revealFourthHint(m: Affirmations) {
        try {
            val fade = AnimationUtils.loadAnimation(m.requireContext(), R.anim.fade_in)
            fade.setDuration(2000)
            m.binding.timeText.startAnimation(fade)
            m.binding.timeText.setVisibility(View.VISIBLE)
            // Re-enables both navigation buttons that step 1 disabled, so the user can move on
            // only after the last hint.
            m.binding.downIcon.alpha = 1f
            m.binding.downIcon.isEnabled = true
            m.binding.backIcon.alpha = 1f
            m.binding.backIcon.isEnabled = true
        } catch (e1: Exception) {
        }
    }

    /**
     * Prepara el mazo de cartas para mostrar.
     * Recopila afirmaciones de las secciones abiertas (Predefinidas, Personales, Favoritos),
     * las mezcla, limita su número y muestra el mazo.
     */
    private fun onShowDeckClick(m: Affirmations, activity: MainActivity, it: View) {
        // The predefined and personal sections add every affirmation of each group whose id is in
        // MainActivity.selectedGroups. Duplicates between these two sources are not filtered.
        if (m.predefinedOpen) {
            predefinedGroups.forEach { a ->
                if (MainActivity.selectedGroups.contains(a.id)) {
                    a.affirms.forEach { a2 ->
                        m.deck.add(Card(id = a2.id, text = a2.text, background = m.pickBackground(a2.catid)))
                    }
                }
            }
        }

        if (m.personalOpen) {
            personalGroups.forEach { a ->
                if (MainActivity.selectedGroups.contains(a.id)) {
                    a.affirms.forEach { a2 ->
                        m.deck.add(Card(id = a2.id, text = a2.text, background = m.pickBackground(a2.catid)))
                    }
                }
            }
        }

        // Favourites gather liked affirmations from all groups, selected or not, and skip any id
        // already in the deck. A liked card from an open, selected group therefore appears only
        // once.
        if (m.favoritesOpen) {
            val joinedAffirms = ArrayList<Affirmation>()
            personalGroups.forEach { a ->
                a.affirms.forEach { a2 ->
                    if (MainActivity.likedAffirms.contains(a2.id)) joinedAffirms.add(a2)
                }
            }
            predefinedGroups.forEach { a ->
                a.affirms.forEach { a2 ->
                    if (MainActivity.likedAffirms.contains(a2.id)) joinedAffirms.add(a2)
                }
            }
            joinedAffirms.forEach { f ->
                if (m.deck.none { it.id == f.id }) {
                    m.deck.add(Card(id = f.id, text = f.text, background = m.pickBackground(f.catid)))
                }
            }
        }

        // If nothing was collected, the user is asked to select and the deck is not shown.
        if (m.deck.isEmpty()) {
            val message = getString(R.string.select)
            activity.showMessage(message)
        } else {
            Collections.shuffle(m.deck)
            // Example: 30 cards with maxCards 20 keep the first 20 after shuffling, so the kept
            // cards are a random subset.
            if (m.deck.size > MainActivity.maxCards) {
                val limited = ArrayList(m.deck.subList(0, MainActivity.maxCards))
                m.deck.clear()
                m.deck.addAll(limited)
            }
            m.binding.bannerLayout.setVisibility(View.GONE)
            m.binding.dimLayout.setVisibility(View.VISIBLE)
            m.showDeck()

            // After an AI group was added, the onDeckShown call is skipped once and aiPending is
            // cleared. Otherwise onDeckShown runs for every deck shown.
            if (!m.aiPending) {
                activity.onDeckShown()
            } else {
                m.aiPending = false
            }
        }
    }

    /**
     * Abre/cierra el panel de navegación para las afirmaciones predefinidas.
     */
    private fun onPredefinedToggle(m: Affirmations, it: View) {
        // Flips the flag, animates the check in the header, and shows filterLayout only while the
        // section is open.
        m.predefinedOpen = !m.predefinedOpen
        m.updateCheckIcon(m.binding.sideLayout, m.predefinedOpen)

        if (m.predefinedOpen) {
            m.binding.filterLayout.setVisibility(View.VISIBLE)
        } else {
            m.binding.filterLayout.setVisibility(View.GONE)
        }
    }

    /**
     * Abre/cierra el panel de navegación para las afirmaciones personales.
     */
    private fun onPersonalToggle(m: Affirmations, it: View) {
        // Works like onPredefinedToggle, for the personal section and its tabBar.
        m.personalOpen = !m.personalOpen
        m.updateCheckIcon(m.binding.menuLayout, m.personalOpen)

        if (m.personalOpen) {
            m.binding.tabBar.setVisibility(View.VISIBLE)
        } else {
            m.binding.tabBar.setVisibility(View.GONE)
        }
    }

    /**
     * Muestra el panel para añadir una nueva afirmación.
     * Configura los listeners para el panel (cerrar, escribir, generar).
     */
    private fun onAddAffirmationClick(m: Affirmations, activity: MainActivity, it: View) {
        // Shows the add panel with a fade and a slide-in animation.
        m.binding.progressLayout.setVisibility(View.VISIBLE)
        m.binding.progressLayout.startAnimation(AnimationUtils.loadAnimation(m.requireContext(), R.anim.fade_in))
        m.binding.panelLayout.startAnimation(AnimationUtils.loadAnimation(m.requireContext(), R.anim.panel_in))

        m.binding.actionButton.setOnClickListener { onCloseAddDialog(m, it) }
        m.binding.searchInput.addTextChangedListener(AddTextWatcher(m))
        // Clearing the text after the watcher is attached runs afterTextChanged with empty text,
        // so the generate chip starts disabled at half opacity.
        m.binding.searchInput.setText("")
        m.binding.chipBar.setOnClickListener { onGenerateClick(activity, m, it) }
    }

    /**
     * Cierra el panel para añadir una nueva afirmación.
     */
    private fun onCloseAddDialog(m: Affirmations, it: View) {
        // Only hides the panel. The typed text stays until the next opening clears it.
        m.binding.progressLayout.setVisibility(View.GONE)
    }

    private fun onGenerateClick(activity: MainActivity, m: Affirmations, it: View) {
        // Premium users generate directly. Others see the unlock offer, and AiUnlockListener
        // starts generation when the offer completes.
        if (MainActivity.isPremium) {
            startAiGeneration(activity, m)
        } else {
            activity.setUnlockCallback(AiUnlockListener(activity, m))
            activity.showUnlockOffer()
        }
    }

    internal fun startAiGeneration(activity: MainActivity, m: Affirmations) {
        activity.showLoading(true, m.getString(R.string.building))
        m.hideKeyboardIn()
        // The request runs on a plain thread to keep network I/O off the UI thread.
        // fetchAiManifest returns its results through runOnUiThread.
        Thread { m.fetchAiManifest(m, activity) }.start()
    }

    private fun fetchAiManifest(m: Affirmations, activity: MainActivity) {
        // Sends four parallel key/value arrays: the typed query, an empty context, the device id,
        // and the display name of the default locale's language.
        val keys = arrayOf("query", "context", "deviceid", "lang")
        val values = arrayOf(m.binding.searchInput.getText().toString(), "", activity.getDeviceId(m.requireContext()), Locale.getDefault().displayLanguage)
        val http = HttpResponse("https://content.example/wicca/getAIManifest.php", "POST", keys, values)

        // A successful response that has a body is parsed on the UI thread; any other ends in the
        // error message, which also hides the loading panel.
        if (http.isSuccessful && http.hasData) {
            activity.runOnUiThread { m.onAiManifestReceived(activity, http, m) }
        } else {
            activity.runOnUiThread { activity.showError(activity.getString(R.string.err)) }
        }
    }

    /**
     * Runs on the UI thread. It hides the loading panel first, then builds a personal group from
     * the reply.
     */
    private fun onAiManifestReceived(activity: MainActivity, response: HttpResponse, m: Affirmations) {
        try {
            activity.showLoading(false, "")
            // The body is URL-decoded and must be a JSON object with a string "title" and an
            // "affirms" array of strings. A missing key or bad JSON lands in the catch, which
            // shows the error after the loading panel is already hidden.
            val json = JSONObject(activity.decodeUrl(response.body))
            val title = json.getString("title")
            val list = json.getJSONArray("affirms")
            var affirms = ArrayList<Affirmation>()
            // Every affirmation gets the new group's id as its catid. pickBackground has no
            // mapping for it, so under "auto" these cards get a random image background.
            var groupId = UUID.randomUUID().toString()
            for (i in 0 until list.length()) {
                affirms.add(
                    Affirmation(
                        id = UUID.randomUUID().toString(),
                        catid = groupId,
                        text = list.getString(i)
                    )
                )
            }
            m.aiPending = true
            var affirmationGroup = AffirmationGroup(
                id = groupId,
                title = title,
                color = "#FFFFFF",
                affirms = affirms
            )
            // The group joins the shared personalGroups list, and the whole list is then saved as
            // JSON under "ai".
            personalGroups.add(affirmationGroup)

            activity.saveString(activity.profilesToJson(personalGroups), "ai")
            // A view that is gone lists the saved group when it is made again.
            if (m._binding == null) return
            // Rebuilding the list shows the new group. The add panel closes and the keyboard
            // hides.
            m.setupSuggestionList()
            m.hideKeyboardIn()
            m.binding.progressLayout.setVisibility(View.GONE)
        } catch (e1: Exception) {
            activity.showError(activity.getString(R.string.err))
        }
    }

    /**
     * Abre/cierra el panel de favoritos.
     */
    private fun onFavoritesToggle(m: Affirmations, it: View) {
        // Only flips the flag and animates the check; favourites have no extra panel to show.
        m.favoritesOpen = !m.favoritesOpen
        m.updateCheckIcon(m.binding.bottomLayout, m.favoritesOpen)
    }

    /**
     * Se llama al pulsar la marca de favorito.
     * Alterna el estado actual de la tarjeta en la lista de favoritos (añadir/quitar)
     * y actualiza la animación del icono correspondiente.
     */
    private fun onLikeClick(m: Affirmations, activity: MainActivity, it: View) {
        // The toggled flag drives both the heart animation and whether the id is in the liked
        // list.
        m.currentCard!!.isSelected = !m.currentCard!!.isSelected

        if (!m.currentCard!!.isSelected) {
            m.binding.swipeAnimation.setAnimation(R.raw.heart)
            m.binding.swipeAnimation.setMinAndMaxFrame(0, 0)
            m.binding.swipeAnimation.setFrame(0)
            if (MainActivity.likedAffirms.contains(m.currentCard!!.id))
                MainActivity.likedAffirms.remove(m.currentCard!!.id)
        } else {
            // The contains checks keep likedAffirms free of duplicate ids.
            if (!MainActivity.likedAffirms.contains(m.currentCard!!.id))
                MainActivity.likedAffirms.add(m.currentCard!!.id)

            m.binding.swipeAnimation.setAnimation(R.raw.heart)
            m.binding.swipeAnimation.setMinAndMaxFrame(11, 48)
            m.binding.swipeAnimation.playAnimation()

            m.binding.swipeLottie.setAnimation(R.raw.swipe_done)
            m.binding.swipeLottie.setMinAndMaxFrame(0, 21)
            m.binding.swipeLottie.playAnimation()
        }

        // The whole list is saved as one comma-joined string; for example, ids a1 and b2 become
        // "a1,b2".
        activity.saveString(MainActivity.likedAffirms.joinToString(separator = ","), "likedAffirms")
    }

    private fun onBackgroundPicked(activity: MainActivity, m: Affirmations, it: Background) {
        // Saving the key lets onViewCreated find the same entry in backgrounds on the next view.
        // The choice applies to cards built from now on, and cards already in the deck keep their
        // backgrounds.
        activity.saveString(it.key, "selectedBackground")
        m.selectedBackground = it
        m.applyBackground(it)
    }

    /**
     * Muestra la lista de selección de fondos para las tarjetas.
     */
    private fun onBackgroundsToggle(m: Affirmations, it: View) {
        m.showBackgroundPicker()
    }

    /**
     * Muestra el selector de fondos y configura su lista si es la primera vez.
     */
    private fun showBackgroundPicker() {
        binding.contentLayout.setVisibility(View.VISIBLE)
        // The picker list is built once per view. Later calls only make the picker visible.
        if (!backgroundsLoaded) {
            backgroundsLoaded = true
            binding.closeIcon.setOnClickListener { hideBackgroundPicker(this, it) }
            // The picker uses a three-column grid, and its adapter is given the same backgrounds
            // list.
            binding.secondRecycler.setHasFixedSize(true)
            binding.secondRecycler.layoutManager =
                GridLayoutManager(requireContext(), 3)

            binding.secondRecycler.adapter =
                if (context == null) null
                else BackgroundAdapter(
                    requireContext(),
                    backgrounds)

            binding.secondRecycler.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Oculta el selector de fondos.
     */
    private fun hideBackgroundPicker(m: Affirmations, it: View) {
        m.binding.contentLayout.setVisibility(View.GONE)
    }

    /**
     * Configura la lista de grupos de afirmaciones personales.
     * Marca los grupos seleccionados, establece el adaptador y el menú de compartir/borrar de cada grupo.
     */
    private fun setupSuggestionList() {
        // Marks personal groups whose ids are selected. The flags are only ever set to true here,
        // never cleared.
        for (i in 0 until personalGroups.size) {
            if (MainActivity.selectedGroups.contains(personalGroups[i].id))
                personalGroups[i].sel = true
        }

        // cardListener reads groupAdapter when it is invoked, not when it is created, so it sees
        // the adapter assigned below.
        var groupAdapter: GroupAdapter? = null
        // Opens the share/delete menu for the group with the given id. An unknown id gives a null
        // group, which onDeleteClick removes nothing for, though it still saves and refreshes.
        cardListener = { id ->
            val group = personalGroups.firstOrNull { it.id == id }

            binding.sortLayout.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in))
            binding.summaryCard.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.panel_in))
            binding.sortLayout.setVisibility(View.VISIBLE)

            (activity as MainActivity).addAnimToBtnShare(binding.logoImage)
            (activity as MainActivity).addAnimToBtnShare(binding.thumbImage)

            binding.logoImage.setOnClickListener { hideShareMenu(this, it) }
            binding.thumbImage.setOnClickListener { onDeleteClick(this, group, groupAdapter, it) }
        }

        binding.gridRecycler.setHasFixedSize(true)
        // Two columns. The adapter is handed personalGroups itself, so deletions and AI additions
        // appear after a notify.
        binding.gridRecycler.layoutManager =
            GridLayoutManager(requireContext(), 2)

        groupAdapter =
            if (context == null) null
            else GroupAdapter(
                requireContext(),
                (activity as MainActivity),
                personalGroups,
                true)

        binding.gridRecycler.setAdapter(groupAdapter)
        groupAdapter?.notifyDataSetChanged()
    }

    /**
     * Cierra el menú de opciones de compartir/borrar.
     */
    private fun hideShareMenu(m: Affirmations, it: View) {
        // Closes the menu without changing the list.
        m.binding.sortLayout.setVisibility(View.GONE)
    }

    /**
     * Se llama al pulsar la marca borrar.
     * Elimina el grupo seleccionado de la lista y actualiza la vista.
     */
    private fun onDeleteClick(m: Affirmations, group: AffirmationGroup?, adapter: GroupAdapter?, it: View) {
        m.binding.sortLayout.setVisibility(View.GONE)

        // Removes the group by reference, then saves the remaining list under "ai" so the deletion
        // survives, and refreshes the grid.
        group?.let { personalGroups.remove(it) }
        (m.activity as MainActivity).saveString((m.activity as MainActivity).profilesToJson(personalGroups), "ai")
        adapter?.notifyDataSetChanged()
    }

    /**
     * Called after each swipe with the new top card.
     */
    fun setCurrentCard(card: Card) {
        currentCard = card
    }

    /**
     * Muestra la interfaz con el mazo de cartas generado y prepara el stack de cartas para deslizar.
     */
    fun showDeck() {
        val activity = getActivity() as MainActivity
        // On the first deck ever, the swipe hint animation loops and 1 is stored, so the hint is
        // not shown again. updateUnlockProgress hides it on the first swipe.
        if (activity.getFloatPreference("tutoswipe2") == -1f) {
            binding.confettiAnimation.setAnimation(R.raw.swipe_tutorial)
            binding.confettiAnimation.playAnimation()
            binding.confettiAnimation.loop(true)
            (getActivity() as MainActivity).putFloatPreference(1f, "tutoswipe2")
        }

        // The deck must not be empty here; onShowDeckClick only calls showDeck after checking
        // that.
        currentCard = deck[0]

        val adapter = CardAdapter(requireContext(), deck)

        binding.swipeFlingView.setAdapter(adapter)

        binding.swipeFlingView.setFlingListener(object : SwipeFlingAdapterView.onFlingListener {
            /**
             * Navega a otra pantalla cuando el mazo ha terminado.
             */
            private fun openMenu(m: Affirmations, it: View) {
                val activity = m.getActivity() as MainActivity
                Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.menuFragment)
            }

            override fun onScroll(progress: Float) {
            }

            /**
             * Actualiza la UI al eliminar la tarjeta superior.
             */
            override fun onLeftCardExit(item: Any?) {
                // Left and right exits both count one affirmation toward the unlock goal.
                updateUnlockProgress()
            }

            /**
             * Quita la tarjeta superior del mazo y muestra la siguiente.
             * Si el mazo queda vacío, muestra la pantalla de finalización.
             */
            override fun removeFirstObjectInAdapter() {
                // Pops the card that just left. Because the adapter shares deck, the stack then
                // shows the next card.
                deck.removeAt(0)
                adapter.notifyDataSetChanged()

                // After the last card, deck[0] throws and the catch skips the heart update. The
                // empty branch below then shows the finish screen.
                try {
                    setCurrentCard(deck[0])
                    updateLikeIcon()
                } catch (e1: Exception) {
                }

                if (deck.isEmpty()) {
                    // With the deck empty, likeButton navigates to menuFragment through the
                    // activity's nav host.
                    binding.likeButton.setOnClickListener { openMenu(this@Affirmations, it) }

                    binding.overlayLayout.setVisibility(View.VISIBLE)
                    binding.overlayLayout.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in))
                    binding.emptyLayout.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.panel_in))

                    binding.successAnimation.setAnimation(R.raw.confetti)
                    binding.successAnimation.setMinAndMaxFrame(0, 100)
                    binding.successAnimation.playAnimation()

                    binding.loadingAnimation.setAnimation(R.raw.arrows)
                    binding.loadingAnimation.playAnimation()
                }
            }

            override fun onAdapterAboutToEmpty(itemsInAdapter: Int) {
            }

            /**
             * Actualiza la UI al eliminar la tarjeta superior.
             */
            override fun onRightCardExit(item: Any?) {
                updateUnlockProgress()
            }
        })
        // Sets the heart for the first card.
        updateLikeIcon()
    }

    /**
     * Aplica un 'Background' objeto a la vista principal.
     */
    fun applyBackground(background: Background) {
        // Clears any earlier image so that a gradient set as the background is not drawn behind
        // it. Hiding contentLayout closes the picker once a choice is made.
        binding.upIcon.setImageDrawable(null)
        binding.contentLayout.setVisibility(View.GONE)

        // Entries with an image load it via Glide, center-cropped. Others build a top-to-bottom
        // gradient. Color.parseColor throws on an empty or malformed colour, so every entry needs
        // either an image or both colours.
        if (background.imageUrl.isNotEmpty()) {
            Glide
                .with(requireContext())
                .load(HttpResponse.resolve(background.imageUrl))
                .centerCrop()
                .into(binding.upIcon)
        } else {
            val gradient = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(Color.parseColor(background.startColor), Color.parseColor(background.endColor))
            )

            binding.upIcon.setBackground(gradient)
        }

        binding.leftIcon.setVisibility(View.VISIBLE)
        binding.statusText.setVisibility(View.GONE)

        // The icon depends on the key: keys containing "random" (random1, random2, allrandom) show
        // dots, "auto" shows an arrow, and fixed entries hide the icon and show statusText
        // instead.
        if (background.key.contains("random")) {
            binding.leftIcon.setImageResource(R.drawable.dots)
        } else {
            if (background.key.contains("auto")) {
                binding.leftIcon.setImageResource(R.drawable.arrow_up_bold)
            } else {
                binding.statusText.setVisibility(View.VISIBLE)
                binding.leftIcon.setVisibility(View.GONE)
            }
        }

        // Fixed entries have empty labels, so they read "Imagen" or "Gradiente" depending on
        // whether an image URL is set.
        binding.hintLabel.text =
            if (background.label.isNotEmpty())
                background.label
            else if (background.imageUrl.isNotEmpty())
                "Imagen"
            else "Gradiente"
    }

    /**
     * Oculta el teclado virtual.
     */
    public fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
    }

    /**
     * Oculta el teclado virtual usando el contexto del Fragmento.
     */
    public fun Fragment.hideKeyboardIn() {
        // Does nothing when the fragment has no view or no activity.
        val view: View? = getView()
        if (view != null) {
            val activity = getActivity()
            if (activity != null) {
                hideKeyboard(activity, view)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passes false for attaching, because the fragment manager adds the returned root itself.
        _binding = SwipeCardsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // The next view loads the backgrounds and builds the picker again, starts with no deck and
        // closed sections, and sets the listeners again.
        backgrounds.clear()
        backgroundsLoaded = false
        deck.clear()
        predefinedOpen = false
        personalOpen = false
        favoritesOpen = false
        // The companion group lists are kept as they are; only the per-view state and the
        // listeners are reset.
        backgroundListener = null
        cardListener = null
    }

    override fun onResume() {
        super.onResume()
        // Any failure while hiding the keyboard on resume is ignored.
        try {
            hideKeyboardIn()
        } catch (e1: Exception) {
        }
    }

    /**
     * Inicializa la UI al crear el fragmento.
     * Prepara listeners, animaciones, carga fondos y la lista de afirmaciones.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = getActivity() as MainActivity

        binding.sortLayout.setVisibility(View.GONE)

        if (MainActivity.isPremium) {
            binding.thirdCard.setVisibility(View.GONE)
        }

        // Backgrounds must be loaded before the saved key is looked up. An unknown or missing key
        // falls back to backgrounds[0], the "auto" preset.
        loadBackgrounds()
        binding.overlayLayout.setVisibility(View.GONE)
        selectedBackground = backgrounds.firstOrNull { it.key == activity.getStringPreference("selectedBackground") }
        // Routes background picks to onBackgroundPicked for this view; onDestroyView clears it.
        backgroundListener = { onBackgroundPicked(activity, this, it) }

        if (selectedBackground != null) applyBackground(selectedBackground!!)
        else {
            selectedBackground = backgrounds[0]
            applyBackground(selectedBackground!!)
        }

        binding.cardLayout.setOnClickListener { onBackgroundsToggle(this, it) }
        binding.contentLayout.setVisibility(View.GONE)

        // The -1 check means the tutorial has not yet been completed. updateTutorialStep writes 1
        // at its last step.
        if (activity.getFloatPreference("tutoAffirm") == -1f) {
            binding.blurView.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in))
            binding.blurView.setVisibility(View.INVISIBLE)
            val dynamicTextThread = Thread {
                setupTutorialSteps(this, activity)
            }
            dynamicTextThread.start()
        } else {
            binding.blurView.setVisibility(View.GONE)
        }

        activity.updateToolbar(false, getString(R.string.pro1), 0)

        // Example: three liked ids show "3 " followed by the aff_ string. With none liked, the
        // favourites header is disabled and half transparent, so its click does nothing.
        binding.countText.text = "${MainActivity.likedAffirms.size} ${getString(R.string.aff_)}"
        if (MainActivity.likedAffirms.size == 0) {
            binding.bottomLayout.alpha = 0.5f
            binding.bottomLayout.isEnabled = false
        } else {
            binding.bottomLayout.isEnabled = true
            binding.bottomLayout.alpha = 1f
        }

        binding.firstCard.setOnClickListener { onShowDeckClick(this, activity, it) }
        setupSuggestionList()

        binding.bannerLayout.setVisibility(View.VISIBLE)
        binding.dimLayout.setVisibility(View.GONE)

        binding.sideLayout.setOnClickListener { onPredefinedToggle(this, it) }

        binding.tabBar.setVisibility(View.GONE)
        binding.menuLayout.setOnClickListener { onPersonalToggle(this, it) }

        binding.progressLayout.setVisibility(View.GONE)
        binding.subtitleText.setOnClickListener { onAddAffirmationClick(this, activity, it) }

        binding.bottomLayout.setOnClickListener { onFavoritesToggle(this, it) }
        binding.filterLayout.setVisibility(View.GONE)

        // Marks predefined groups the same way setupSuggestionList marks personal ones.
        for (i in 0 until predefinedGroups.size) {
            if (MainActivity.selectedGroups.contains(predefinedGroups[i].id))
                predefinedGroups[i].sel = true
        }

        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager =
            GridLayoutManager(context, 2)

        val listContext = context
        // A two-column grid over predefinedGroups. A null context leaves the list without an
        // adapter.
        binding.recyclerView.adapter =
            if (listContext == null) null
            else GroupAdapter(
                listContext,
                activity,
                predefinedGroups)

        binding.recyclerView.adapter?.notifyDataSetChanged()
        // Starts the heart at frame 0, the state that updateLikeIcon treats as already reset.
        binding.swipeAnimation.setFrame(0)

        binding.swipeAnimation.setOnClickListener { onLikeClick(this, activity, it) }
    }
}
