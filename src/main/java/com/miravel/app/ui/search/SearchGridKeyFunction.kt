package com.miravel.app.ui.search
